/*
 * Walks one user path through the app and checks, in order, the analytics events it logs. The path
 * opens a banner, reads a post from home, opens a category list and the contacts screen, taps each
 * contact action, and opens the report screen. Events are read back from the log that the
 * analytics library writes under its tag.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mumble.nooko.iltempo.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import app.contacts.ContactFragment;
import app.contacts.NewsListFragment;
import app.contacts.PostPagerFragment;
import app.contacts.WebFragment;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void aUserPathLogsItsEvents() {
        MainActivity a = startHome();
        View banner = a.findViewById(R.id.home_banner_imageview);
        // The banner is clicked only once it is shown, so a banner link is set and an open-link
        // event is logged.
        waitUntil(banner::isShown);
        banner.performClick();
        RecyclerView slider = a.findViewById(R.id.homeslider_recycler_view);
        waitUntil(() -> slider.getChildCount() > 0);
        slider.getChildAt(0).performClick();
        waitUntil(() -> shown(a) instanceof PostPagerFragment);
        a.findViewById(R.id.nav_cronaca).performClick();
        waitUntil(() -> shown(a) instanceof NewsListFragment);
        a.findViewById(R.id.nav_social).performClick();
        waitUntil(() -> shown(a) instanceof ContactFragment);
        // Each contact row and social button is tapped once, in the same order the events are
        // expected below.
        for (int id : new int[]{R.id.contact_phone_layout, R.id.contact_mail_layout, R.id.privacy_textview,
                R.id.contact_facebook_image_button, R.id.contact_twitter_image_button,
                R.id.contact_telegram_image_button, R.id.contact_youtube_image_button}) {
            a.findViewById(id).performClick();
        }
        a.findViewById(R.id.nav_invia_segnalazione).performClick();
        waitUntil(() -> shown(a) instanceof WebFragment);

        // Log messages are kept in the order they were written, so the list also checks event
        // order.
        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // Only reading a post and opening a category carry a category parameter. Every other event
        // logs a null bundle.
        assertEquals(List.of("logEvent BANNER_open_link null", "logEvent NEWS_read Bundle[{category=Home}]",
                "logEvent CATEGORY_list Bundle[{category=Cronaca}]", "logEvent CONTACTS_display null",
                "logEvent CONTACTS_call_phone null", "logEvent CONTACTS_send_email null",
                "logEvent CONTACTS_privacy null", "logEvent CONTACTS_facebook null",
                "logEvent CONTACTS_twitter null", "logEvent CONTACTS_telegram null",
                "logEvent CONTACTS_youtube null", "logEvent SEGNALAZIONE_display null"), events);
    }
}
