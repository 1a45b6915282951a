/*
 * Tests the navigation drawer. Each list entry must open a new category list with its upper-cased
 * title and close the drawer. The report entry must load the contacts page in a web view, and the
 * social and home entries must open their screens.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.mumble.nooko.iltempo.R;

import org.junit.Test;

import app.contacts.ContactFragment;
import app.contacts.HomeFragment;
import app.contacts.NewsListFragment;
import app.contacts.WebFragment;

public class DrawerTest extends AppTestBase {

    @Test
    public void eachEntryOpensItsScreenAndClosesTheDrawer() {
        MainActivity a = startHome();
        TextView title = a.findViewById(R.id.toolbar_title);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so it is open from the first click on.
        drawer.openDrawer(Gravity.START, false);
        // Each row pairs an entry id with the title expected in the toolbar. Both news and carpi
        // show Carpi.
        Object[][] lists = {{R.id.nav_news, "Carpi"}, {R.id.nav_carpi, "Carpi"}, {R.id.nav_cronaca, "Cronaca"},
                {R.id.nav_politica, "Politica"}, {R.id.nav_sport, "Sport"}, {R.id.nav_viabilita, "Viabilità"},
                {R.id.nav_economia, "Economia"}, {R.id.nav_istruzione, "Istruzione"}, {R.id.nav_salute, "Salute"},
                {R.id.nav_ambiente, "Ambiente"}, {R.id.nav_archivio, "Archivio"}, {R.id.nav_rubriche, "Rubriche"},
                {R.id.nav_segnalazioni, "Segnalazioni"}};
        for (Object[] entry : lists) {
            // Keeping the previous screen means each click must create a new list fragment, even
            // when the previous screen was also a list.
            Fragment before = shown(a);
            a.findViewById((int) entry[0]).performClick();
            String expected = ((String) entry[1]).toUpperCase();
            waitUntil(() -> shown(a) != before && shown(a) instanceof NewsListFragment
                    && title.getText().toString().equals(expected));
            // computeScroll steps the drawer's closing animation on each check until it reports
            // closed.
            waitUntil(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(Gravity.START); });
        }
        a.findViewById(R.id.nav_invia_segnalazione).performClick();
        waitUntil(() -> shown(a) instanceof WebFragment);
        // The report screen's WebView must have loaded the server's contacts page.
        assertEquals(server.baseUrl() + "/contacts", shadowOf((WebView) shown(a).getView()).getLastLoadedUrl());
        a.findViewById(R.id.nav_social).performClick();
        waitUntil(() -> shown(a) instanceof ContactFragment);
        a.findViewById(R.id.nav_home).performClick();
        waitUntil(() -> shown(a) instanceof HomeFragment);
    }
}
