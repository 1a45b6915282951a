/*
 * Taps the toolbar mail action on the home screen, waits until a WebFragment is shown, then checks
 * that its WebView last loaded the test server's contacts page.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mumble.nooko.iltempo.R;

import org.junit.Test;

import app.contacts.WebFragment;

public class MailMenuTest extends AppTestBase {

    @Test
    public void mailItemOpensTheContactsPageInTheWebScreen() {
        MainActivity a = startHome();
        a.findViewById(R.id.action_mail).performClick();
        waitUntil(() -> shown(a) instanceof WebFragment);
        assertEquals(server.baseUrl() + "/contacts", shadowOf((WebView) shown(a).getView()).getLastLoadedUrl());
    }
}
