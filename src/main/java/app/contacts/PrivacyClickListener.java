/*
 * Click handler that opens the privacy URL found in a RadioResult's info through the fragment
 * listener's presenter, after logging an analytics event.
 */
package app.contacts;

import android.view.View;

import com.telvenia.temponews.TempoNewsApplication;

import java.util.Objects;

import app.model.RadioResult;

public final class PrivacyClickListener implements View.OnClickListener {

    public final ContactFragment f;
    public final RadioResult item;

    public PrivacyClickListener(ContactFragment f, RadioResult item) {
        this.f = f;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException here if the listener was built without a fragment.
        Objects.requireNonNull(f);
        String url = item.info.privacyUrl;
        // Skips both a null URL and the literal text "null"; in either case the click has no
        // effect and nothing is logged.
        if (url != null && !url.equals("null")) {
            TempoNewsApplication.logFirebaseEvent("CONTACTS_privacy", null);
            f.listener.getPresenter().openUrl(url);
        }
    }
}
