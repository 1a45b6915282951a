/*
 * Holds one channel's settings as an immutable value: names, addresses, banner timeout,
 * identifiers and its list of RadioView entries. The constructor copies that list into a fresh
 * ArrayList. Equality rests on mobileAppChannelId alone, and toString is built once and cached.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class RadioChannel implements Serializable {
    public final static int TAG = 0;

    public final String mobileAppChannelId;
    public final String mobileAppThemeId;
    public final String name;
    public final String homeUrl;
    public final String bannersUrl;
    public final String bannerTimeout;
    public final String googleAdId;
    public final String oneSignalAppId;
    public final String hashtag;
    /**
     * Owned by this channel: the constructor copies the given list, so later changes to the
     * caller's list do not show here, and a null list gives an empty one.
     */
    public final ArrayList<RadioView> radioViewList;

    private String cachedToString = null;

    public RadioChannel(String mobileAppChannelId,
                        String mobileAppThemeId,
                        String name,
                        String home_url,
                        String banners_url,
                        String banner_timeout,
                        String google_ad_id,
                        String oneSignalAppId,
                        String hashtag,
                        ArrayList<RadioView> radioViewList) {
        this.mobileAppChannelId = mobileAppChannelId;
        this.mobileAppThemeId = mobileAppThemeId;
        this.name = name;
        this.homeUrl = home_url;
        this.bannersUrl = banners_url;
        this.bannerTimeout = banner_timeout;
        this.googleAdId = google_ad_id;
        this.oneSignalAppId = oneSignalAppId;
        this.hashtag = hashtag;
        this.radioViewList = new ArrayList<>();
        if (radioViewList != null)
            this.radioViewList.addAll(radioViewList);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Only mobileAppChannelId is compared, so two channels with the same id but different
        // settings are equal and hash alike.
        return other != null && this.getClass() == other.getClass() &&
                this.mobileAppChannelId.equals(((RadioChannel) other).mobileAppChannelId);
    }

    @Override
    public int hashCode() {
        return mobileAppChannelId.hashCode();
    }

    @Override
    public String toString() {
        // Cached on the first call; it includes each RadioView's text at that moment, so later
        // changes inside those entries are not reflected.
        if (cachedToString == null) {
            cachedToString = "RadioChannel{" +
                    "mobileAppChannelId='" + mobileAppChannelId + '\'' +
                    ", mobileAppThemeId='" + mobileAppThemeId + '\'' +
                    ", name='" + name + '\'' +
                    ", homeUrl='" + homeUrl + '\'' +
                    ", bannersUrl='" + bannersUrl + '\'' +
                    ", bannerTimeout='" + bannerTimeout + '\'' +
                    ", googleAdId='" + googleAdId + '\'' +
                    ", oneSignalAppId='" + oneSignalAppId + '\'' +
                    ", hashtag='" + hashtag + '\'' +
                    ", radioViewList=" + radioViewList +
                    '}';
        }
        return cachedToString;
    }
}
