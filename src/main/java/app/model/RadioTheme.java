/*
 * Holds one theme's display settings as strings and integers. The values are filled by position
 * from what RadioResult.Builder.parse reads out of each Themes entry. Identity rests on
 * mobileAppThemeId alone, and equals and hashCode ignore every other field. toString builds a long
 * description once and keeps it in cachedString.
 */
package app.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

@Keep
public final class RadioTheme implements Serializable {

    /**
     * Required id and the only field used by equals and hashCode. Both call methods on it
     * directly, so a null here makes them throw NullPointerException.
     */
    @NonNull
    public final String mobileAppThemeId;
    @Nullable
    public final String notes;

    @Nullable
    public final String backgroundColor;
    @Nullable
    public final String backgroundImage;
    @Nullable
    public final String homeTextViewColor;
    /**
     * Filled from the JSON key NavigationButtonColor, through the parse local
     * navigationBarButtonStyle.
     */
    @Nullable
    public final String navigationButtonColor;
    @Nullable
    public final String navigationBackgroundColor;
    @Nullable
    public final String navigationImage;
    @Nullable
    public final String headerTextColor;
    @Nullable
    public final String headerBackgroundColor;
    /**
     * ListViewTextColor1, ListViewTextColor2 and ListViewTextColor3 arrive through the parse
     * locals tableViewCellTextColor, tableViewCellTextColor2 and tableViewCellTextColorDate.
     */
    @Nullable
    public final String listViewTextColor1;
    @Nullable
    public final String listViewTextColor2;
    @Nullable
    public final String listViewTextColor3;
    @Nullable
    public final String listViewDividerColor;
    /**
     * Filled from the JSON key SocialBarBackgroundColor, through the parse local
     * tableViewCellAccessoryColor.
     */
    @Nullable
    public final String socialBarBackgroundColor;
    @Nullable
    public final String bottomBarBackgroundColor;
    @Nullable
    public final String bottomBarTintColor;
    /**
     * Filled from PlayerTintColor through the parse local dashboardTextColor;
     * playerBackgroundColor likewise comes from PlayerBackgroundColor through dashboardColor.
     */
    @Nullable
    public final String playerTintColor;
    @Nullable
    public final String playerBackgroundColor;
    @Nullable
    public final String meterColor;
    @Nullable
    public final String meterBackgroundColor;
    /**
     * Filled from the JSON key StatusBarStyle, through the parse local
     * tabPlayerMeterSelectedBGColor.
     */
    @Nullable
    public final String statusBarStyle;
    @Nullable
    public final String segmentedControlColor;
    @Nullable
    public final String segmentedControlTextColor;
    @Nullable
    public final String settingsTintColor;
    @Nullable
    public final String companyLogoStyle;
    /**
     * Comes from optInt in parse, so it is 0 rather than null when the key is absent; the
     * annotation still allows null from other callers.
     */
    @Nullable
    public final Integer layoutType;
    @Nullable
    public final String playerBackgroundStyle;
    /**
     * Like layoutType, this is 0 when parsed from a theme that lacks the key, and the same holds
     * for infoWithLogo.
     */
    @Nullable
    public final Integer logoAnimationLoop;
    @Nullable
    public final Integer infoWithLogo;
    @Nullable
    public final String socialMonoColor;

    /**
     * Set by the first toString call. Later calls return it unchanged, and clearing it to null
     * forces a rebuild.
     */
    @Nullable
    public String cachedString;

    /**
     * Every argument binds by position. Callers such as parse pass locals whose names differ from
     * these parameters, so reordering the parameters here moves values between fields without any
     * compile error while the types still match.
     */
    public RadioTheme(@NonNull String mobileAppThemeId,

                      @Nullable String notes,

                      @Nullable String backgroundColor,
                      @Nullable String backgroundImage,
                      @Nullable String homeTextViewColor,
                      @Nullable String navigationButtonColor,
                      @Nullable String navigationBackgroundColor,
                      @Nullable String navigationImage,
                      @Nullable String headerTextColor,
                      @Nullable String headerBackgroundColor,
                      @Nullable String listViewTextColor1,
                      @Nullable String listViewTextColor2,
                      @Nullable String listViewTextColor3,
                      @Nullable String listViewDividerColor,
                      @Nullable String socialBarBackgroundColor,
                      @Nullable String bottomBarBackgroundColor,
                      @Nullable String bottomBarTintColor,
                      @Nullable String playerTintColor,
                      @Nullable String playerBackgroundColor,
                      @Nullable String meterColor,
                      @Nullable String meterBackgroundColor,
                      @Nullable String statusBarStyle,
                      @Nullable String segmentedControlColor,
                      @Nullable String segmentedControlTextColor,
                      @Nullable String settingsTintColor,
                      @Nullable String companyLogoStyle,
                      @Nullable Integer layoutType,
                      @Nullable String playerBackgroundStyle,
                      @Nullable Integer logoAnimationLoop,
                      @Nullable Integer infoWithLogo,
                      @Nullable String socialMonoColor,
                      @Nullable String gridTopImage,
                      @Nullable Integer gridItemsForRow) {
        this.mobileAppThemeId = mobileAppThemeId;
        this.notes = notes;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.homeTextViewColor = homeTextViewColor;
        this.navigationButtonColor = navigationButtonColor;
        this.navigationBackgroundColor = navigationBackgroundColor;
        this.navigationImage = navigationImage;
        this.headerTextColor = headerTextColor;
        this.headerBackgroundColor = headerBackgroundColor;
        this.listViewTextColor1 = listViewTextColor1;
        this.listViewTextColor2 = listViewTextColor2;
        this.listViewTextColor3 = listViewTextColor3;
        this.listViewDividerColor = listViewDividerColor;
        this.socialBarBackgroundColor = socialBarBackgroundColor;
        this.bottomBarBackgroundColor = bottomBarBackgroundColor;
        this.bottomBarTintColor = bottomBarTintColor;
        this.playerTintColor = playerTintColor;
        this.playerBackgroundColor = playerBackgroundColor;
        this.meterColor = meterColor;
        this.meterBackgroundColor = meterBackgroundColor;
        this.statusBarStyle = statusBarStyle;
        this.segmentedControlColor = segmentedControlColor;
        this.segmentedControlTextColor = segmentedControlTextColor;
        this.settingsTintColor = settingsTintColor;
        this.companyLogoStyle = companyLogoStyle;

        this.layoutType = layoutType;
        this.playerBackgroundStyle = playerBackgroundStyle;
        this.logoAnimationLoop = logoAnimationLoop;
        this.infoWithLogo = infoWithLogo;
        this.socialMonoColor = socialMonoColor;
    }

    /**
     * Compares ids with String.equals, so matching is case-sensitive. Themes with the same id but
     * different colours are equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || RadioTheme.class != o.getClass()) return false;

        RadioTheme theme = (RadioTheme) o;
        return this.mobileAppThemeId.equals(theme.mobileAppThemeId);

    }

    /**
     * Hashes the same id that equals compares, which keeps the two consistent for HashMap keys and
     * sets.
     */
    @Override
    public int hashCode() {
        return mobileAppThemeId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {

        // Built on the first call only. Each value is wrapped in quotes, so a null field prints as
        // null between quotes and an integer such as layoutType 2 prints as '2'.
        if (cachedString == null) {
            StringBuilder cachedString = new StringBuilder("RadioTheme{");
            cachedString.append("mobileAppThemeId='").append(this.mobileAppThemeId).append('\'')
                    .append(", notes='").append(this.notes).append('\'')
                    .append(", backgroundColor='").append(this.backgroundColor).append('\'')
                    .append(", backgroundImage='").append(this.backgroundImage).append('\'')
                    .append(", homeTextViewColor='").append(this.homeTextViewColor).append('\'')
                    .append(", navigationButtonColor='").append(this.navigationButtonColor).append('\'')
                    .append(", navigationBackgroundColor='").append(this.navigationBackgroundColor).append('\'')
                    .append(", navigationImage='").append(this.navigationImage).append('\'')
                    .append(", headerTextColor='").append(this.headerTextColor).append('\'')
                    .append(", headerBackgroundColor='").append(this.headerBackgroundColor).append('\'')
                    .append(", listViewTextColor1='").append(this.listViewTextColor1).append('\'')
                    .append(", listViewTextColor2='").append(this.listViewTextColor2).append('\'')
                    .append(", listViewTextColor3='").append(this.listViewTextColor3).append('\'')
                    .append(", listViewDividerColor='").append(this.listViewDividerColor).append('\'')
                    .append(", socialBarBackgroundColor='").append(this.socialBarBackgroundColor).append('\'')
                    .append(", bottomBarBackgroundColor='").append(this.bottomBarBackgroundColor).append('\'')
                    .append(", bottomBarTintColor='").append(this.bottomBarTintColor).append('\'')
                    .append(", playerTintColor='").append(this.playerTintColor).append('\'')
                    .append(", playerBackgroundColor='").append(this.playerBackgroundColor).append('\'')
                    .append(", meterColor='").append(this.meterColor).append('\'')
                    .append(", meterBackgroundColor='").append(this.meterBackgroundColor).append('\'')
                    .append(", statusBarStyle='").append(this.statusBarStyle).append('\'')
                    .append(", segmentedControlColor='").append(this.segmentedControlColor).append('\'')
                    .append(", segmentedControlTextColor='").append(this.segmentedControlTextColor).append('\'')
                    .append(", settingsTintColor='").append(this.settingsTintColor).append('\'')
                    .append(", companyLogoStyle='").append(this.companyLogoStyle).append('\'')
                    .append(", layoutType='").append(this.layoutType).append('\'')
                    .append(", playerBackgroundStyle='").append(this.playerBackgroundStyle).append('\'')
                    .append(", logoAnimationLoop='").append(this.logoAnimationLoop).append('\'')
                    .append(", infoWithLogo='").append(this.infoWithLogo).append('\'')
                    .append(", socialMonoColor='").append(this.socialMonoColor).append('\'')
                    .append('}');
            this.cachedString = cachedString.toString();
        }

        return this.cachedString;
    }
}
