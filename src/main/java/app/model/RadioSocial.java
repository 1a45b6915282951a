/*
 * Holds one social link of a view: a required type, plus an optional link and page id. equals and
 * hashCode use only type and link, so two entries that differ only in pageId count as equal.
 * toString builds its text once and keeps it in cachedString.
 */
package app.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

@Keep
public final class RadioSocial implements Serializable {

    @NonNull
    public final String type;

    @Nullable
    public final String link;
    @Nullable
    public final String pageId;
    /**
     * Filled by the first toString call and returned unchanged by later calls.
     */
    @Nullable
    public String cachedString;

    public RadioSocial(@NonNull String type, @Nullable String link, @Nullable String pageId) {
        this.type = type;
        this.link = link;
        this.pageId = pageId;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || RadioSocial.class != o.getClass()) return false;

        RadioSocial that = (RadioSocial) o;
        return Objects.equals(type, that.type) &&
                Objects.equals(link, that.link);

    }

    @Override
    public int hashCode() {
        return Objects.hash(type, link);
    }

    @NonNull
    @Override
    public String toString() {

        if (this.cachedString == null) {
            StringBuilder cachedString = new StringBuilder("RadioSocial{");
            cachedString.append("type='").append(this.type).append('\'')
                    .append(", link='").append(this.link).append('\'')
                    .append(", pageId='").append(this.pageId).append('\'')
                    .append('}');
            this.cachedString = cachedString.toString();
        }

        return this.cachedString;
    }
}
