/*
 * Tests RadioResult.Builder.parse on a JSON config: the keys it requires, how it turns "null" and
 * "0" strings into empty ones and ints into flags, the lookups that read the first channel, and
 * equals/hashCode. json() builds a fresh fixture on every call, so one check's edits never reach
 * another; its single quotes are accepted by org.json's lenient parser.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import app.model.RadioChannel;
import app.model.RadioResult;
import app.model.RadioView;

public class RadioResultTest extends AppTestBase {

    /**
     * One channel with three views: a titled first view carrying the "null" strings, int flags and
     * one social, then two Contacts views with ids 2 and 3.
     */
    private static JSONObject json() throws JSONException {
        return new JSONObject("{'Result':{'Info':{'MobileAppId':'600','HomeUrl':'null','InondaStationId':'0',"
                + "'LastModified':'1'},'Channels':[{'MobileAppChannelId':'1','Views':["
                + "{'MobileAppViewId':'1','ViewTitle':'Home','Url':'null','Content':'null','InondaStationId':'null',"
                + "'MetadataEnabled':2,'Was':0,'Socials':[{'Type':'facebook','PageId':'null'}]},"
                + "{'MobileAppViewId':'2','ViewType':'Contacts'},{'MobileAppViewId':'3','ViewType':'Contacts'}]}],"
                + "'Themes':{'t':{'MobileAppThemeId':'9'}}},'Success':'yes','Message':'fine'}");
    }

    private static RadioResult parse(JSONObject json) throws JSONException {
        return RadioResult.Builder.parse(json).build();
    }

    /**
     * Builds the result directly around one channel that sets only the banner URL and timeout,
     * reusing the parsed info.
     */
    private static RadioResult withChannel(String bannersUrl, String bannerTimeout) throws JSONException {
        RadioChannel channel = new RadioChannel("1", null, null, null, bannersUrl, bannerTimeout, null, null, null, null);
        return new RadioResult(20005, "", "", parse(json()).info, new ArrayList<>(List.of(channel)), null, 0);
    }

    @Test
    public void parseThrowsWithoutARequiredKey() throws JSONException {
        String[] required = {"Result", "Result.Info", "Result.Info.MobileAppId", "Result.Channels",
                "Result.Channels.0.Views", "Result.Channels.0.MobileAppChannelId",
                "Result.Channels.0.Views.0.MobileAppViewId", "Result.Channels.0.Views.0.Socials.0.Type",
                "Result.Themes", "Result.Themes.t.MobileAppThemeId", "Success", "Message"};
        for (String path : required) {
            JSONObject json = json();
            Object node = json;
            String[] keys = path.split("\\.");
            // Walks to the parent of the last key, indexing arrays with numeric parts: for
            // Result.Channels.0.Views it goes Result, Channels, element 0, and Views is then
            // removed from that object.
            for (int i = 0; i < keys.length - 1; i++)
                node = node instanceof JSONArray ? ((JSONArray) node).get(Integer.parseInt(keys[i]))
                        : ((JSONObject) node).get(keys[i]);
            ((JSONObject) node).remove(keys[keys.length - 1]);
            // The path is the assertion message, so a failure names the key whose removal did not
            // throw.
            assertThrows(path, JSONException.class, () -> RadioResult.Builder.parse(json));
        }
    }

    @Test
    public void parseReadsNullAndZeroAsEmptyAndFlagsFromInts() throws JSONException {
        RadioResult result = parse(json());
        assertEquals("yes", result.success);
        assertEquals("fine", result.message);
        // A "null" HomeUrl and an InondaStationId of "0" both read as empty strings.
        assertEquals("", result.info.homeUrl);
        assertEquals("", result.info.inondaStationId);
        List<RadioView> views = result.getChannels().get(0).radioViewList;
        RadioView home = views.get(0);
        assertEquals("", home.url);
        assertEquals("", home.content);
        assertEquals("", home.inondaStationId);
        assertEquals("", home.socials.get(0).pageId);
        // MetadataEnabled 2 gives true and Was 0 gives false; nothing in the fixture sets
        // hideThumbnail, which stays false.
        assertTrue(home.metadataEnabled);
        assertFalse(home.wasEnabled);
        assertFalse(home.hideThumbnail);
        // A view without Socials gets an empty list, while a social lacking Type makes parse
        // throw.
        assertTrue(views.get(1).socials.isEmpty());
    }

    @Test
    public void lookupsReadTheFirstChannel() throws JSONException {
        RadioResult result = parse(json());
        // getContactsView returns the first Contacts view, id 2 rather than 3, and findViewByTitle
        // matches HOME against Home, so case is ignored here.
        assertEquals("2", result.getContactsView().mobileAppViewId);
        assertEquals("1", result.findViewByTitle("HOME").mobileAppViewId);
        assertNull(result.findViewByTitle("Sport"));

        // null, the string "null" and empty all count as no banners URL.
        for (String url : new String[] {null, "null", ""}) assertNull(withChannel(url, null).getBannersUrl());
        assertEquals("http://b/", withChannel("http://b/", null).getBannersUrl());
        // The same three values fall back to a timeout of 10; only a plain integer parses, so
        // "10s" throws.
        for (String timeout : new String[] {null, "null", ""})
            assertEquals(10, (int) withChannel(null, timeout).getBannerTimeout());
        assertEquals(7, (int) withChannel(null, "7").getBannerTimeout());
        assertThrows(NumberFormatException.class, () -> withChannel(null, "10s").getBannerTimeout());
    }

    @Test
    public void equalityRestsOnCodeAndInfoOnly() throws JSONException {
        RadioResult result = parse(json());
        // Success, message, channels, themes and the last argument differ, yet the results are
        // equal with matching hashes, since only the first value and info count.
        RadioResult sameInfo = new RadioResult(20005, "no", "other", result.info, null, null, 1);
        assertEquals(result, sameInfo);
        assertEquals(result.hashCode(), sameInfo.hashCode());
        assertNotEquals(result, new RadioResult(1, "yes", "fine", result.info, result.channels, result.themes, 0));
        JSONObject changed = json();
        // A different LastModified changes info and so breaks equality.
        changed.getJSONObject("Result").getJSONObject("Info").put("LastModified", "2");
        assertNotEquals(result, parse(changed));
    }
}
