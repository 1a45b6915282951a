/*
 * Tests the contacts screen. Phone rows must dial, mail rows must open a send chooser, privacy
 * must open its page, and the version must be shown. Social buttons must open web pages, or app
 * links once those apps are installed. Telegram must show a toast when missing. Null, "null" and
 * empty links must open nothing, and socials without a usable link must hide their buttons.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.mumble.nooko.iltempo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.contacts.ContactFragment;
import app.model.RadioSocial;
import app.model.RadioView;

public class ContactsTest extends AppTestBase {

    private static View openContacts(MainActivity a) {
        a.findViewById(R.id.nav_social).performClick();
        waitUntil(() -> shown(a) instanceof ContactFragment);
        return shown(a).getView();
    }

    private static Intent tap(MainActivity a, View screen, int id) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity consumes the next started intent, so each tap is checked on its
        // own. It is null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String viewed(MainActivity a, View screen, int id) {
        Intent intent = tap(a, screen, id);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void assertDials(String number, Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel", intent.getData().getScheme());
        assertEquals(number, intent.getData().getSchemeSpecificPart());
    }

    private static void assertMails(String address, Intent intent) {
        // Mail opens a chooser that wraps an ACTION_SEND intent addressed to the one mail address.
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{address}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void rowsAndSocialButtonsOpenTheirAppsOrPages() {
        MainActivity a = startHome();
        View c = openContacts(a);
        assertDials(a.getString(R.string.phone1), tap(a, c, R.id.contact_phone_layout));
        assertDials(a.getString(R.string.phone2), tap(a, c, R.id.contact_phone2_layout));
        assertMails(a.getString(R.string.mail1), tap(a, c, R.id.contact_mail_layout));
        assertMails(a.getString(R.string.mail2), tap(a, c, R.id.contact_mail2_layout));
        assertEquals(server.baseUrl() + "/privacy", viewed(a, c, R.id.privacy_textview));
        assertEquals("Versione 2.0.5", ((TextView) c.findViewById(R.id.info_app_version)).getText().toString());

        assertEquals("https://www.facebook.com/example", viewed(a, c, R.id.contact_facebook_image_button));
        assertEquals("https://twitter.com/example", viewed(a, c, R.id.contact_twitter_image_button));
        assertEquals("https://www.youtube.com/example", viewed(a, c, R.id.contact_youtube_image_button));
        // Without the Telegram app installed, no intent is started and a toast is shown.
        assertNull(tap(a, c, R.id.contact_telegram_image_button));
        assertEquals("Telegram is not Installed.", ShadowToast.getTextOfLatestToast());

        // Registers these packages with the shadow package manager. The buttons then switch from
        // web pages to app links.
        for (String app : new String[]{"com.facebook.katana", "com.twitter.android", "org.telegram.messenger"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(a.getPackageManager()).installPackage(info);
        }
        assertEquals("fb://page/123456", viewed(a, c, R.id.contact_facebook_image_button));
        assertEquals("twitter://user?screen_name=example", viewed(a, c, R.id.contact_twitter_image_button));
        assertEquals("tg://resolve?domain=" + a.getString(R.string.telegram),
                viewed(a, c, R.id.contact_telegram_image_button));
    }

    @Test
    public void nullTextNullAndEmptyLinksOpenNothingAndHideTheirButtons() {
        MainActivity a = startHome();
        // A null link, the literal text "null" and an empty link must all start no activity.
        for (String link : new String[]{null, "null", ""}) a.getPresenter().openUrl(link);
        assertNull(shadowOf(a).getNextStartedActivity());

        RadioView contacts = TempoNewsApplication.radioConfig.getContactsView();
        // Edits the shared config before the screen is opened, so the screen is built from these
        // two socials only.
        contacts.socials.clear();
        contacts.socials.add(new RadioSocial("facebook", "null", "123456"));
        contacts.socials.add(new RadioSocial("twitter", "", ""));
        View c = openContacts(a);
        // Facebook with a "null" link, Twitter with an empty link and YouTube with no entry are
        // all hidden. Telegram stays visible even though it is not in the list.
        assertEquals(View.GONE, c.findViewById(R.id.contact_facebook_image_button).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.contact_twitter_image_button).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.contact_youtube_image_button).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.contact_telegram_image_button).getVisibility());
    }
}
