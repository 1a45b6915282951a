/*
 * Turns a JSON reply into a tree of model objects. Builder.parse walks Result.Info, then
 * Result.Channels with their Views and Socials, then Result.Themes, and builds RadioInfo,
 * RadioChannel, RadioView, RadioSocial and RadioTheme objects; build() then wraps them in a
 * RadioResult. The RadioResult constructor copies the channel list and theme map it is given. The
 * lookup helpers read only the first channel, so they need at least one channel to be present. Two
 * fields, contactsView and cachedString, are filled on first use and reused on later calls.
 */
package app.model;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class RadioResult implements Serializable {

    public static final int ZERO = 0b00000000;

    /**
     * Status code. build() always sets it to 20005, and equals and hashCode compare only this
     * field and info.
     */
    public final int code;
    @NonNull
    public final String success;
    @NonNull
    public final String message;

    @NonNull
    public final RadioInfo info;

    @NonNull
    public final ArrayList<RadioChannel> channels;
    @NonNull
    public final HashMap<String, RadioTheme> themes;

    /**
     * Milliseconds since the epoch. For parsed results this is the moment of parsing on this
     * device, because parse stamps System.currentTimeMillis instead of reading a value from the
     * JSON.
     */
    public final long lastUpdateMillis;

    /**
     * Holds the text of toString after its first call. The field is public, so setting it back to
     * null makes the next toString rebuild the text.
     */
    @Nullable
    public String cachedString;

    /**
     * Cache for getContactsView; it stays null until a Contacts view has been found.
     */
    @Nullable
    public RadioView contactsView;

    /**
     * Finds the first view of the first channel whose viewType is exactly Contacts, matched
     * case-sensitively, and keeps it in contactsView so later calls skip the scan. When no such
     * view exists, the field stays null and every call scans again. The channel list must not be
     * empty, since get(0) throws IndexOutOfBoundsException otherwise.
     */
    @Nullable
    public RadioView getContactsView() {
        if (this.contactsView == null) {
            RadioChannel channel = this.getChannels().get(0);
            // Iterates over a copy of the channel's view list, not over the list itself.
            for (RadioView view : new ArrayList<>(channel.radioViewList))
                if (view.viewType.equals("Contacts")) {
                    this.contactsView = view;
                    break;
                }
        }

        return this.contactsView;
    }

    /**
     * Returns the first view in the first channel whose viewTitle matches the argument ignoring
     * case, so home matches Home. It returns null when nothing matches, caches nothing, and also
     * requires at least one channel.
     */
    @Nullable
    public RadioView findViewByTitle(@NonNull String title) {
        RadioChannel channel = this.getChannels().get(0);
        for (RadioView view : new ArrayList<>(channel.radioViewList)) {
            if (view.viewTitle.equalsIgnoreCase(title))
                return view;
        }

        return null;
    }

    /**
     * Copies channelList and themeMap into new collections. A null argument therefore gives an
     * empty list or map, and later changes to the caller's collections do not reach this object.
     */
    public RadioResult(int code, @NonNull String success, @NonNull String message, @NonNull RadioInfo info, @Nullable ArrayList<RadioChannel> channelList, @Nullable HashMap<String, RadioTheme> themeMap, long lastRadioResultUpdateMillis) {
        this.code = code;
        this.success = success;
        this.message = message;

        this.info = info;
        this.channels = new ArrayList<>();
        if (channelList != null)
            this.channels.addAll(channelList);
        this.themes = new HashMap<>();
        if (themeMap != null)
            this.themes.putAll(themeMap);

        this.lastUpdateMillis = lastRadioResultUpdateMillis;
    }

    /**
     * Reads bannersUrl from the first channel and turns null, the text null and the empty string
     * into null, so callers only need a null test. parse fills the value with optString, which
     * gives an empty string for a missing key and the text null for a JSON null.
     */
    @Nullable
    public String getBannersUrl() {
        String bannersUrl = this.getChannels().get(0).bannersUrl;
        if (bannersUrl == null || bannersUrl.equals("null") || bannersUrl.equals("")) return null;
        return bannersUrl;
    }

    /**
     * Returns the first channel's bannerTimeout as an Integer, with 10 when the value is null, the
     * text null or empty. For example, 15 gives 15 and an absent key gives 10. Any other
     * non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    @NonNull
    public Integer getBannerTimeout() {
        String timeout = this.getChannels().get(0).bannerTimeout;
        if (timeout == null || timeout.equals("null") || timeout.equals("")) return 10;
        return Integer.valueOf(timeout);
    }

    @NonNull
    public ArrayList<RadioChannel> getChannels() {
        // A new list is made on each call, so adding or removing elements leaves channels
        // unchanged; the RadioChannel objects inside are the same instances.
        return new ArrayList<>(this.channels);
    }

    /**
     * Two results are equal when code and info match. Message, success, channels, themes and the
     * timestamp are ignored, and hashCode uses the same two fields so the two methods stay
     * consistent.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || RadioResult.class != o.getClass()) return false;

        RadioResult radioResult = (RadioResult) o;
        return code == radioResult.code &&
                Objects.equals(info, radioResult.info);

    }

    @Override
    public int hashCode() {
        return Objects.hash(code, info);
    }

    @NonNull
    @Override
    public String toString() {

        // The text is built only once, so later calls return the first text even if the contents
        // of channels or themes have changed since.
        if (this.cachedString == null) {
            StringBuilder cachedString = new StringBuilder("RadioResult{");
            cachedString.append("success='").append(success).append('\'')
                    .append(", message='").append(message).append('\'')
                    .append(", info=").append(info)
                    .append(", radioChannelList=").append(channels)
                    .append(", radioThemeMap=").append(themes)
                    .append(", lastRadioResultUpdateMillis=").append(lastUpdateMillis)
                    .append('}');
            this.cachedString = cachedString.toString();
        }

        return this.cachedString;
    }

    /**
     * Carries the parts of a RadioResult from parse to build. When the Builder comes from its
     * constructor instead of parse, channels and themes stay null and timestampMillis stays 0; the
     * RadioResult constructor turns the null collections into empty ones.
     */
    public static class Builder {

        public String success;
        public String message;

        public RadioInfo info;

        public ArrayList<RadioChannel> channels;
        public HashMap<String, RadioTheme> themes;

        public long timestampMillis;

        public Builder(@NonNull String success, @NonNull String message, @NonNull RadioInfo info) {

            this.message = message;
            this.success = success;

            this.info = info;
        }

        /**
         * Reads the whole reply in one pass and throws JSONException when a required part is
         * absent: the Result, Info and Themes objects, the Channels and Views arrays, or any key
         * read with getString. Keys read with optString or optInt are optional and fall back to an
         * empty string or 0. Success and Message sit at the top level beside Result and are read
         * only after everything inside Result has been parsed.
         */
        public static Builder parse(@NonNull JSONObject object) throws JSONException {

            // Get all objects to build RadioResult.

            JSONObject result = object.getJSONObject("Result");

            // Get Info object to build to RadioInfo.

            JSONObject infoObject = result.getJSONObject("Info");

            // MobileAppId is required; every other Info key is read as optional.
            String mobileAppId = infoObject.getString("MobileAppId");
            String userId = infoObject.optString("UserId");
            String nameOnDevice = infoObject.optString("NameOnDevice");
            String lang = infoObject.optString("Lang");
            String facebookAppId = String.valueOf(infoObject.optString("FacebookAppId"));
            String privacyUrl = infoObject.optString("PrivacyUrl");
            String cookieUrl = infoObject.optString("CookieUrl");
            String androidStoreUrl = infoObject.optString("AndroidStoreUrl");
            String homeUrl = infoObject.optString("HomeUrl");
            // optString returns the text null for a JSON null value, so checks like this one turn
            // that text into an empty string. Fields without such a check keep the text null.
            if (homeUrl.equals("null")) homeUrl = "";
            String email = infoObject.optString("Email");
            if (email.equals("null")) email = "";
            String description = infoObject.optString("Description");
            String mobilePhone = infoObject.optString("MobilePhone");
            if (mobilePhone.equals("null")) mobilePhone = "";
            String slogan = infoObject.optString("Slogan");
            String lastModified = infoObject.optString("LastModified");
            String brandType = infoObject.optString("BrandType");
            String inondaStationId = infoObject.optString("InondaStationId");
            // A station id of 0 also counts as absent, so both null and 0 become an empty string.
            if (inondaStationId.equals("null") || inondaStationId.equals("0")) inondaStationId = "";

            // The arguments are matched by position, and the last two are passed as null.
            RadioInfo radioInfo = new RadioInfo(mobileAppId, userId, nameOnDevice, lang, facebookAppId,
                    privacyUrl, cookieUrl, androidStoreUrl, homeUrl, email, description, mobilePhone,
                    slogan, lastModified, brandType, inondaStationId, null, null);

            // Get Channels list to build to RadioChannel's List.

            JSONArray channels = result.getJSONArray("Channels");
            // Channels keep the order of the JSON array. This matters because the lookup helpers
            // read only index 0.
            ArrayList<RadioChannel> channelArrayList = new ArrayList<>();
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);

                // Get Views list to build to RadioView's List.

                JSONArray views = channel.getJSONArray("Views");
                ArrayList<RadioView> viewArrayList = new ArrayList<>();
                for (int j = 0; j < views.length(); j++) {
                    JSONObject view = views.getJSONObject(j);

                    String mobileAppViewId = view.getString("MobileAppViewId");
                    String mobileAppThemeId = view.optString("MobileAppThemeId");
                    // The view's station id comes from the same key name, InondaStationId, and is
                    // cleared for null or 0 just like the Info one.
                    String inondaViewId = view.optString("InondaStationId");
                    if (inondaViewId.equals("null") || inondaViewId.equals("0")) inondaViewId = "";

                    String viewType = view.optString("ViewType");
                    String viewTitle = view.optString("ViewTitle");
                    String homeTitle = view.optString("HomeTitle");
                    if (homeTitle.equals("null")) homeTitle = "";
                    String streamUrl = view.optString("StreamUrl");
                    if (streamUrl.equals("null")) streamUrl = "";
                    String iconUrl = view.optString("IconUrl");
                    String claim = view.optString("Claim");
                    if (claim.equals("null")) claim = "";
                    String defaultImageUrl = view.optString("DefaultImageUrl");

                    String defaultCoverImageUrl = view.optString("DefaultCoverImageUrl");

                    String url = view.optString("Url");
                    if (url.equals("null")) url = "";
                    String layoutType = view.optString("LayoutType");
                    String contentRaw = view.optString("Content");
                    String content = contentRaw.equals("null") ? "" : contentRaw;

                    String planningUrl = view.optString("PlanningUrl");
                    String newsScrollerUrl = view.optString("NewsScrollerUrl");
                    if (newsScrollerUrl.equals("null")) newsScrollerUrl = "";
                    String customTags = view.optString("CustomTags");
                    String metadataProvider = view.optString("MetadataProvider");
                    if (metadataProvider.equals("null")) metadataProvider = "";
                    String slug = view.optString("Slug");
                    if (slug.equals("null")) slug = "";

                    // optInt gives 0 for a missing key, so each flag is true only for a non-zero
                    // value; for example, MetadataEnabled 1 gives true and an absent key gives
                    // false. The raw MetadataEnabled number and the resulting SearchCoverEnabled
                    // flag are written to the debug log under RadioView.TAG.
                    int metadataEnabledValue = view.optInt("MetadataEnabled");
                    Boolean metadataEnabled = metadataEnabledValue != 0;
                    Log.d(RadioView.TAG, "addMetadataEnabled " + metadataEnabledValue);
                    Boolean searchCoverEnabled = view.optInt("SearchCoverEnabled") != 0;
                    Log.d(RadioView.TAG, "addSearchCoverEnabled " + searchCoverEnabled);
                    Boolean was = view.optInt("Was") != 0;
                    Boolean hideThumbnail = view.optInt("HideThumbnail") != 0;

                    // Get Socials list to build to RadioSocial's List.

                    JSONArray socialsObject = view.optJSONArray("Socials");
                    // Stays null when Socials is absent or is not an array, and RadioView then
                    // stores an empty list. Each entry must carry Type, or getString throws.
                    ArrayList<RadioSocial> socials = null;
                    if (socialsObject != null) {
                        socials = new ArrayList<>();
                        for (int k = 0; k < socialsObject.length(); k++) {
                            JSONObject social = socialsObject.getJSONObject(k);

                            String type = social.getString("Type");
                            String socialLink = social.optString("Link");
                            String pageId = social.optString("PageId");
                            if (pageId.equals("null")) pageId = "";

                            socials.add(new RadioSocial(type, socialLink, pageId));
                        }
                    }

                    // The RadioView constructor is positional, so this argument order alone
                    // decides which field receives each value.
                    viewArrayList.add(new RadioView(mobileAppViewId, mobileAppThemeId, inondaViewId, viewType, viewTitle, homeTitle, streamUrl, iconUrl, claim, defaultImageUrl, defaultCoverImageUrl, url, layoutType, content, planningUrl, newsScrollerUrl, customTags, metadataProvider, slug, metadataEnabled, searchCoverEnabled, was, hideThumbnail, socials));
                }

                // Channel fields are read after the channel's views. MobileAppChannelId is
                // required, and BannersUrl and BannerTimeout are kept raw for getBannersUrl and
                // getBannerTimeout to normalise.
                String mobileAppChannelId = channel.getString("MobileAppChannelId");
                String mobileAppThemeId = channel.optString("MobileAppThemeId");
                String channelName = channel.optString("Name");
                String channelHomeUrl = channel.optString("HomeUrl");
                String channelsBannersUrl = channel.optString("BannersUrl");
                String channelBannerTimeout = channel.optString("BannerTimeout");

                String googleAdUnitId = channel.optString("GoogleAdUnitId");
                String oneSignalAppId = channel.optString("OneSignalAppId");
                String hashTag = channel.optString("HashTag");

                channelArrayList.add(new RadioChannel(mobileAppChannelId, mobileAppThemeId, channelName, channelHomeUrl, channelsBannersUrl, channelBannerTimeout, googleAdUnitId, oneSignalAppId, hashTag, viewArrayList));
            }

            // Get themes object to convert to RadioTheme Hashmap.

            JSONObject themes = result.getJSONObject("Themes");
            HashMap<String, RadioTheme> radioThemeMap = new HashMap<>();
            // Each key of the Themes object becomes a map key for the theme built from its value.
            // Every value must be a JSON object containing MobileAppThemeId.
            Iterator<String> keys = themes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject themeInfo = themes.optJSONObject(key);

                String mobileAppThemeId = themeInfo.getString("MobileAppThemeId");
                String notes = themeInfo.optString("Notes");
                String backgroundColor = themeInfo.optString("BackgroundColor");
                String backgroundImage = themeInfo.optString("BackgroundImage");
                String homeTextViewColor = themeInfo.optString("HomeTextViewColor");
                // Several local names differ both from the JSON keys and from the RadioTheme
                // fields they end up in. For example, StatusBarStyle is read into
                // tabPlayerMeterSelectedBGColor and stored as statusBarStyle; only argument
                // position links them.
                String navigationBarButtonStyle = themeInfo.optString("NavigationButtonColor");
                String navigationBarColor = themeInfo.optString("NavigationBackgroundColor");
                String navigationBarImage = themeInfo.optString("NavigationImage");
                String viewControllerHeaderTitleTextColor = themeInfo.optString("HeaderTextColor");
                String viewControllerHeaderColor = themeInfo.optString("HeaderBackgroundColor");
                String tableViewCellTextColor = themeInfo.optString("ListViewTextColor1");
                String tableViewCellTextColor2 = themeInfo.optString("ListViewTextColor2");
                String tableViewCellTextColorDate = themeInfo.optString("ListViewTextColor3");
                String tableViewCellSeparatorColor = themeInfo.optString("ListViewDividerColor");
                String tableViewCellAccessoryColor = themeInfo.optString("SocialBarBackgroundColor");
                String tabBarColor = themeInfo.optString("BottomBarBackgroundColor");
                String tabBarItemColor = themeInfo.optString("BottomBarTintColor");
                String dashboardTextColor = themeInfo.optString("PlayerTintColor");
                String dashboardColor = themeInfo.optString("PlayerBackgroundColor");
                String tabPlayerMeterColor = themeInfo.optString("MeterColor");
                String tabPlayerMeterBGColor = themeInfo.optString("MeterBackgroundColor");
                String tabPlayerMeterSelectedBGColor = themeInfo.optString("StatusBarStyle");
                String segmentedControl = themeInfo.optString("SegmentedControlColor");
                String segmentedControlTitle = themeInfo.optString("SegmentedControlTextColor");
                String settingsTitle = themeInfo.optString("SettingsTintColor");
                String themeCompanyLogoStyle = themeInfo.optString("CompanyLogoStyle");

                // optInt yields 0 for these absent integer keys, except GridItemsForRow, which
                // defaults to 3.
                Integer themeLayoutType = themeInfo.optInt("LayoutType");
                String playerBackgroundStyle = themeInfo.optString("PlayerBackgroundStyle");
                Integer logoAnimationLoop = themeInfo.optInt("LogoAnimationLoop");
                Integer infoWithLogo = themeInfo.optInt("InfoWithLogo");
                String socialMonoColor = themeInfo.optString("SocialMonoColor");

                String gridTopImage = themeInfo.optString("GridTopImage");
                Integer gridItemsForRow = themeInfo.optInt("GridItemsForRow", 3);

                radioThemeMap.put(key, new RadioTheme(mobileAppThemeId, notes, backgroundColor, backgroundImage, homeTextViewColor, navigationBarButtonStyle, navigationBarColor, navigationBarImage, viewControllerHeaderTitleTextColor, viewControllerHeaderColor, tableViewCellTextColor, tableViewCellTextColor2, tableViewCellTextColorDate, tableViewCellSeparatorColor, tableViewCellAccessoryColor, tabBarColor, tabBarItemColor, dashboardTextColor, dashboardColor, tabPlayerMeterColor, tabPlayerMeterBGColor, tabPlayerMeterSelectedBGColor, segmentedControl, segmentedControlTitle, settingsTitle, themeCompanyLogoStyle, themeLayoutType, playerBackgroundStyle, logoAnimationLoop, infoWithLogo, socialMonoColor, gridTopImage, gridItemsForRow));
            }

            String success = object.getString("Success");
            String message = object.getString("Message");

            Builder builder = new Builder(success, message, radioInfo);
            builder.channels = channelArrayList;
            builder.themes = radioThemeMap;
            // The timestamp is the local clock at parse time, not a value sent in the reply.
            builder.timestampMillis = System.currentTimeMillis();

            return builder;
        }

        /**
         * Always sets code to 20005 and passes the collected parts to the constructor, which
         * copies the collections.
         */
        public RadioResult build() {
            return new RadioResult(20005, success, message, info, channels, themes, timestampMillis);
        }
    }
}
