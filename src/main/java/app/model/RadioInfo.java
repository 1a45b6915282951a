/*
 * Holds app-wide settings as an immutable value, with norbaCategories copied from a JSONArray into
 * a list at construction. Equality and hashing use mobileAppId together with lastModified, so the
 * same app with a new lastModified counts as a different value. toString is built once and cached.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

public final class RadioInfo implements Serializable {

    public final String mobileAppId;
    public final String userId;
    public final String nameOnDevice;
    public final String lang;
    public final String facebookAppId;
    public final String privacyUrl;
    public final String cookieUrl;
    public final String playStoreUrl;
    public final String homeUrl;
    public final String email;
    public final String description;
    public final String mobilePhone;
    public final String slogan;
    public final String lastModified;
    public final String brandType;
    public final String inondaStationId;
    // dead url
    public final String baseUrl;
    /**
     * Holds elements as returned by JSONArray.opt, so each may be of any JSON type. The list is
     * never null and is empty when no array was given.
     */
    public final ArrayList<Object> norbaCategories;

    private String cachedToString = null;

    public RadioInfo(String mobileAppId,
                     String userId,
                     String nameOnDevice,
                     String lang,
                     String facebookAppId,
                     String privacyUrl,
                     String cookieUrl,
                     String playStoreUrl,
                     String homeUrl,
                     String email,
                     String description,
                     String mobilePhone,
                     String slogan,
                     String lastModified,
                     String brandType,
                     String inondaStationId,
                     String baseUrl,
                     JSONArray norbaCategories) {
        this.mobileAppId = mobileAppId;
        this.userId = userId;
        this.nameOnDevice = nameOnDevice;
        this.lang = lang;
        this.facebookAppId = facebookAppId;
        this.privacyUrl = privacyUrl;
        this.cookieUrl = cookieUrl;
        this.playStoreUrl = playStoreUrl;
        this.homeUrl = homeUrl;
        this.email = email;
        this.description = description;
        this.mobilePhone = mobilePhone;
        this.slogan = slogan;
        this.lastModified = lastModified;
        this.brandType = brandType;
        this.inondaStationId = inondaStationId;
        // baseUrl is always null, whatever is passed.
        this.baseUrl = null;
        this.norbaCategories = new ArrayList<>();
        // The null check sits in the loop condition, so a null array adds nothing; an array of
        // three elements adds opt(0), opt(1) and opt(2) in that order.
        for (int i = 0; norbaCategories != null && i < norbaCategories.length(); i++) {
            this.norbaCategories.add(norbaCategories.opt(i));
        }


    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Objects.equals treats two null ids, or two null lastModified values, as equal.
        return other != null && this.getClass() == other.getClass() &&
                Objects.equals(mobileAppId, ((RadioInfo) other).mobileAppId) &&
                Objects.equals(lastModified, ((RadioInfo) other).lastModified);
    }


    @Override
    public int hashCode() {
        return Objects.hash(mobileAppId, lastModified);
    }


    @Override
    public String toString() {
        // Cached on the first call; norbaCategories appears as the list's contents at that moment.
        if (cachedToString == null) {
            cachedToString = "RadioInfo{" +
                    "mobileAppId='" + mobileAppId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", nameOnDevice='" + nameOnDevice + '\'' +
                    ", lang='" + lang + '\'' +
                    ", facebookAppId='" + facebookAppId + '\'' +
                    ", privacyUrl='" + privacyUrl + '\'' +
                    ", cookieUrl='" + cookieUrl + '\'' +
                    ", playStoreUrl='" + playStoreUrl + '\'' +
                    ", homeUrl='" + homeUrl + '\'' +
                    ", email='" + email + '\'' +
                    ", description='" + description + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", slogan='" + slogan + '\'' +
                    ", lastModified='" + lastModified + '\'' +
                    ", brandType='" + brandType + '\'' +
                    ", inondaStationId='" + inondaStationId + '\'' +
                    ", baseUrl='" + baseUrl + '\'' +
                    ", norbaCategories=" + norbaCategories +
                    '}';
        }
        return cachedToString;
    }
}
