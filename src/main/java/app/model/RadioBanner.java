/*
 * Reads banner entries (image address, link and timer) from the array named by tag inside the
 * "result" object and keeps them as immutable RadioBanner values. BannerLink is the mutable holder
 * filled while parsing. Entries lacking a required key, or with an empty image address, are
 * dropped, and equality uses imageUrl and link.
 */
package app.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RadioBanner implements Serializable {
    private static final String TAG = RadioBanner.class.getSimpleName();

    public final String imageUrl;
    public final String link;
    public final String googleAdUnitId;
    public final Integer timer;

    private String cachedToString = null;


    public static ArrayList<RadioBanner> parseList(JSONObject popularResult, String tag) throws JSONException {
        ArrayList<RadioBanner> list = new ArrayList<>();
        try {
            // When "result" is missing, resultObj is null and the next line throws
            // NullPointerException; the outer catch then returns the list as it stands, which is
            // empty.
            JSONObject resultObj = popularResult.optJSONObject("result");

            JSONArray notices = resultObj.optJSONArray(tag);

            if (notices != null)
                for (int i = 0; i < notices.length(); i++) {

                    // An element that is not an object throws JSONException, which is not caught
                    // here and reaches the caller.
                    JSONObject obj = notices.getJSONObject(i);


                    BannerLink b = null;
                    try {
                        // getString throws when image_url or link is missing, so that entry is
                        // logged and skipped; timer falls back to 0 through optInt.
                        b = new BannerLink(obj.getString("image_url"), obj.getString("link"));
                        b.timer = obj.optInt("timer");
                    } catch (org.json.JSONException e) {
                        Log.e(TAG, e.toString());
                    }

                    if (b != null && !b.imageUrl.equals(""))
                        list.add(new RadioBanner(b.imageUrl, b.link, null, b.timer));

                }
        } catch (NullPointerException e) {
            Log.e(TAG, e.toString());
        }
        return list;
    }

    public static class BannerLink {
        public String imageUrl;
        public String link;
        public Integer timer;

        public BannerLink(String imageUrl, String link) {
            this.imageUrl = imageUrl;
            this.link = link;
        }
    }


    private RadioBanner(String imageUrl, String link, String googleAdUnitId, Integer timer) {
        this.imageUrl = imageUrl;
        this.link = link;
        // googleAdUnitId is always null, whatever is passed.
        this.googleAdUnitId = null;
        this.timer = timer;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // timer is left out of equality, so banners with the same image and link but different
        // timers are equal.
        return other != null && this.getClass() == other.getClass() &&
                Objects.equals(imageUrl, ((RadioBanner) other).imageUrl) &&
                Objects.equals(link, ((RadioBanner) other).link);
    }


    @Override
    public int hashCode() {
        return Objects.hash(imageUrl, link);
    }


    @Override
    public String toString() {
        if (cachedToString == null) {
            cachedToString = "RadioBanner{" +
                    "imageUrl='" + imageUrl + '\'' +
                    ", link='" + link + '\'' +
                    ", googleAdUnitId='" + googleAdUnitId + '\'' +
                    ", timer='" + timer + '\'' +
                    ", toString='" + cachedToString + '\'' +
                    '}';
        }
        return cachedToString;
    }

}
