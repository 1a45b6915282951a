/*
 * Holds one screen entry of a channel: ids, texts, URLs, flags and a list of RadioSocial links,
 * set once by a positional constructor that RadioResult.Builder.parse calls. Identity rests on
 * mobileAppViewId alone. Two values are computed on first use: getFacebookUrl scans the socials
 * for the first facebook entry and caches its link, and toString caches its text in cachedString.
 */
package app.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public final class RadioView implements Serializable {

    /**
     * Log tag; RadioResult.Builder.parse also writes its debug lines for the view flags under this
     * tag.
     */
    public static final String TAG = RadioView.class.getSimpleName();

    /**
     * Required id and the only field that equals and hashCode use.
     */
    @NonNull
    public final String mobileAppViewId;
    @NonNull
    public final String mobileAppThemeId;
    /**
     * When it comes from parse, an empty string stands for both a JSON null and the value 0.
     */
    @Nullable
    public final String inondaStationId;
    @Nullable
    public final String viewType;
    @Nullable
    public final String viewTitle;
    @Nullable
    public final String homeTitle;
    @Nullable
    public final String streamUrl;
    @Nullable
    public final String iconUrl;
    @Nullable
    public final String claim;
    @Nullable
    public final String defaultImageUrl;
    @Nullable
    public final String defaultCoverImageUrl;
    @Nullable
    public final String url;
    @Nullable
    public final String layoutType;
    @Nullable
    public final String content;

    @Nullable
    public final String planningUrl;
    @Nullable
    public final String metadataProvider;
    @Nullable
    public final String slug;

    /**
     * parse sets these flags with non-zero tests on integers, so parsed views never hold null
     * here; other callers may pass null.
     */
    @Nullable
    public final Boolean metadataEnabled;
    @Nullable
    public final Boolean searchCoverEnabled;
    @Nullable
    public final Boolean wasEnabled;
    @Nullable
    public final Boolean hideThumbnail;

    /**
     * Always a list owned by this view. The constructor copies socialList into it, or leaves it
     * empty when socialList is null.
     */
    @NonNull
    public final ArrayList<RadioSocial> socials;

    /**
     * Cache for getFacebookUrl; it stays null until a facebook entry with a non-null link has been
     * found.
     */
    @Nullable
    public String facebookUrl;

    @Nullable
    public String cachedString;

    @Nullable
    public String twitterUrl;

    @Nullable
    public String youtubeUrl;

    @Nullable
    public String facebookId;


    /**
     * Scans the socials in order for the first entry whose type is facebook, in exact lower case,
     * and caches its link. When no entry matches, or the matching link is null, the field stays
     * null and the next call scans again.
     */
    @Nullable
    public String getFacebookUrl() {
        if (this.facebookUrl == null) {
            ArrayList<RadioSocial> socials = this.getSocials();
            for (RadioSocial social : socials)
                if (social.type.equals("facebook")) {
                    this.facebookUrl = social.link;
                    break;
                }
        }

        return this.facebookUrl;
    }

    /**
     * Returns a new list on each call, so adding or removing elements in it does not change
     * socials.
     */
    @NonNull
    public ArrayList<RadioSocial> getSocials() {
        return new ArrayList<>(this.socials);
    }

    /**
     * Copies socialList into a list of its own and leaves socials empty when socialList is null.
     * Later changes to the caller's list therefore do not reach this view.
     */
    public RadioView(@NonNull String mobileAppViewId,
                     @NonNull String mobileAppThemeId,
                     @Nullable String inondaStationId,
                     @Nullable String viewType,
                     @Nullable String viewTitle,
                     @Nullable String homeTitle,
                     @Nullable String streamUrl,
                     @Nullable String iconUrl,
                     @Nullable String claim,
                     @Nullable String defaultImageUrl,
                     @Nullable String defaultCoverImageUrl,
                     @Nullable String url,
                     @Nullable String layoutType,
                     @Nullable String content,

                     @Nullable String planningUrl,
                     @Nullable String newsScrollerUrl,
                     @Nullable String customTags,
                     @Nullable String metadataProvider,
                     @Nullable String slug,
                     @Nullable Boolean metadataEnabled,
                     @Nullable Boolean searchCoverEnabled,
                     @Nullable Boolean wasEnabled,
                     @Nullable Boolean hideThumbnail,
                     @Nullable ArrayList<RadioSocial> socialList) {

        this.mobileAppViewId = mobileAppViewId;
        this.mobileAppThemeId = mobileAppThemeId;
        this.inondaStationId = inondaStationId;
        this.viewType = viewType;
        this.viewTitle = viewTitle;
        this.homeTitle = homeTitle;
        this.streamUrl = streamUrl;
        this.iconUrl = iconUrl;
        this.claim = claim;
        this.defaultImageUrl = defaultImageUrl;
        this.defaultCoverImageUrl = defaultCoverImageUrl;
        this.url = url;
        this.layoutType = layoutType;
        this.content = content;

        this.planningUrl = planningUrl;
        this.metadataProvider = metadataProvider;
        this.slug = slug;

        this.metadataEnabled = metadataEnabled;
        this.searchCoverEnabled = searchCoverEnabled;
        this.wasEnabled = wasEnabled;
        this.hideThumbnail = hideThumbnail;

        this.socials = new ArrayList<>();
        if (socialList != null)
            this.socials.addAll(socialList);

    }

    /**
     * Views with the same mobileAppViewId are equal even if every other field differs, and the id
     * comparison is case-sensitive.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || RadioView.class != o.getClass()) return false;

        RadioView radioView = (RadioView) o;
        return mobileAppViewId.equals(radioView.mobileAppViewId);

    }

    @Override
    public int hashCode() {
        return mobileAppViewId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {

        // The text is built once. The radioBgBitmap and radioCoverBitmap entries always print
        // null, and wasEnabled appears under the label was.
        if (this.cachedString == null) {
            StringBuilder cachedString = new StringBuilder("RadioView{");
            cachedString.append("mobileAppViewId='").append(this.mobileAppViewId).append('\'')
                    .append(", mobileAppThemeId='").append(this.mobileAppThemeId).append('\'')
                    .append(", inondaStationId='").append(this.inondaStationId).append('\'')
                    .append(", viewType='").append(this.viewType).append('\'')
                    .append(", viewTitle='").append(this.viewTitle).append('\'')
                    .append(", homeTitle='").append(this.homeTitle).append('\'')
                    .append(", streamUrl='").append(this.streamUrl).append('\'')
                    .append(", iconUrl='").append(this.iconUrl).append('\'')
                    .append(", claim='").append(this.claim).append('\'')
                    .append(", defaultImageUrl='").append(this.defaultImageUrl).append('\'')
                    .append(", defaultCoverImageUrl='").append(this.defaultCoverImageUrl).append('\'')
                    .append(", url='").append(this.url).append('\'')
                    .append(", layoutType='").append(this.layoutType).append('\'')
                    .append(", content='").append(this.content).append('\'')
                    .append(", planningUrl='").append(this.planningUrl).append('\'')
                    .append(", metadataProvider='").append(this.metadataProvider).append('\'')
                    .append(", slug='").append(this.slug).append('\'')
                    .append(", metadataEnabled='").append(this.metadataEnabled).append('\'')
                    .append(", searchCoverEnabled='").append(this.searchCoverEnabled).append('\'')
                    .append(", was='").append(this.wasEnabled).append('\'')
                    .append(", hideThumbnail='").append(this.hideThumbnail).append('\'')
                    .append(", radioSocialList=").append(this.socials)
                    .append(", radioBgBitmap=").append((Object) null)
                    .append(", radioCoverBitmap=").append((Object) null)
                    .append('}');
            this.cachedString = cachedString.toString();
        }

        return this.cachedString;
    }
}
