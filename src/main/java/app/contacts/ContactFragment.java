/*
 * Builds the contact screen from the application-wide radio config and wires its rows and social
 * buttons to click handlers. onAttach stores the host as listener before onCreateView runs, the
 * social handlers later call listener.getPresenter().openUrl through it, and onDetach clears it.
 * Twitter and youtube links are found in the contacts view's social list and cached back onto that
 * shared view, so later view creations skip the scan. Facebook and twitter clicks try the
 * installed app first and fall back to the web link, telegram only opens the app, and youtube only
 * opens the web link.
 */
package app.contacts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.radio.TempoNewsInterface;
import app.model.RadioResult;
import app.model.RadioSocial;
import app.model.RadioView;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

/**
 * Contact screen built from the shared radio config: phone and mail rows, a privacy link, the app
 * version and social buttons. The host context must implement TempoNewsInterface, because clicks
 * reach the presenter through it.
 */
public class ContactFragment extends Fragment {

    public static final String TAG = ContactFragment.class.getSimpleName();
    /**
     * These fields are filled only in onCreateView, so they are null until the view has been
     * created; the click handlers read them when clicked.
     */
    public String phone1;
    public String email1;
    public String phone2;
    public String email2;
    public String facebookLink;
    public String twitterLink;
    public String youtubeLink;
    public View rootView;
    public String telegramLink;
    /**
     * Set in onAttach to the host context and reset to null in onDetach.
     */
    public TempoNewsInterface listener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_contact, container,
                false);
        TempoNewsApplication.logFirebaseEvent("CONTACTS_display", null);
        // The config must already be loaded, since getContactsView is called on it and its result
        // is used without a null check.
        RadioResult settings = TempoNewsApplication.radioConfig;
        RadioView contacts = settings.getContactsView();
        phone1 = getString(R.string.phone1);
        email1 = getString(R.string.mail1);
        phone2 = getString(R.string.phone2);
        email2 = getString(R.string.mail2);

        // Facebook is read directly from the contacts view, while twitter and youtube below are
        // searched for in the social list.
        facebookLink = contacts.getFacebookUrl();
        // Look up the twitter link once and cache it on the contacts view
        if (contacts.twitterUrl == null) {
            // The first social whose type is "twitter" wins; if none matches, twitterUrl stays
            // null, the scan repeats on the next view creation and the button below is hidden.
            for (RadioSocial social : contacts.getSocials()) {
                if (social.type.equals("twitter")) {
                    contacts.twitterUrl = social.link;
                    break;
                }
            }
        }
        twitterLink = contacts.twitterUrl;
        // Look up the youtube link once and cache it on the contacts view
        if (contacts.youtubeUrl == null) {
            // Same scan as for twitter; with no "youtube" entry the link stays null and the
            // youtube button is hidden.
            for (RadioSocial social : contacts.getSocials()) {
                if (social.type.equals("youtube")) {
                    contacts.youtubeUrl = social.link;
                    break;
                }
            }
        }
        youtubeLink = contacts.youtubeUrl;
        telegramLink = getString(R.string.telegram);

        LinearLayout phoneLayout = rootView.findViewById(R.id.contact_phone_layout);
        LinearLayout emailLayout = rootView.findViewById(R.id.contact_mail_layout);
        LinearLayout phone2Layout = rootView.findViewById(R.id.contact_phone2_layout);
        LinearLayout email2Layout = rootView.findViewById(R.id.contact_mail2_layout);
        TextView privacyTextView = rootView.findViewById(R.id.privacy_textview);
        TextView appVersionTextView = rootView.findViewById(R.id.info_app_version);
        ImageButton facebookBtn = rootView.findViewById(R.id.contact_facebook_image_button);
        ImageButton twitterBtn = rootView.findViewById(R.id.contact_twitter_image_button);
        ImageButton telegramBtn = rootView.findViewById(R.id.contact_telegram_image_button);
        ImageButton youtubeBtn = rootView.findViewById(R.id.contact_youtube_image_button);

        appVersionTextView.setText(String.format("%s%s",
                getString(R.string.info_app_version), "2.0.5"));

        // The phone and mail rows are never hidden; each listener gets this fragment to act on.
        phoneLayout.setOnClickListener(new CallPhoneClickListener(this));
        phone2Layout.setOnClickListener(new DialClickListener(this));
        emailLayout.setOnClickListener(new SendEmailClickListener(this));
        email2Layout.setOnClickListener(new ComposeEmailClickListener(this));
        privacyTextView.setOnClickListener(new PrivacyClickListener(
                this, settings));

        // A link counts as missing when it is null, empty or the literal text "null"; the twitter,
        // telegram and youtube buttons use the same test.
        if (facebookLink == null || facebookLink.equals("null")
                || facebookLink.equals(""))
            facebookBtn.setVisibility(View.GONE);
        else
            facebookBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TempoNewsApplication.logFirebaseEvent("CONTACTS_facebook", null);
                    RadioView contactsView = TempoNewsApplication.radioConfig.getContactsView();
                    // The catch below takes any exception, so a missing app, a null page id or a
                    // failed start all end in opening the web link.
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is
                        // absent, which lands in the catch.
                        ApplicationInfo applicationInfo = getContext().getPackageManager()
                                .getApplicationInfo("com.facebook.katana", 0);
                        // Look up the facebook page id once and cache it on the contacts view
                        if (contactsView.facebookId == null) {
                            for (RadioSocial social : contactsView.getSocials()) {
                                if (social.type.equals("facebook")) {
                                    contactsView.facebookId = social.pageId;
                                    break;
                                }
                            }
                        }
                        String facebookPageId = contactsView.facebookId;
                        if (applicationInfo.enabled && !facebookPageId.equals("")) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("fb://page/" + facebookPageId)));
                        } else {
                            listener.getPresenter().openUrl(contactsView.getFacebookUrl());
                        }
                    } catch (Exception e) {
                        // facebook is not installed. Open the page link
                        listener.getPresenter().openUrl(contactsView.getFacebookUrl());
                    }
                }
            });


        if (twitterLink == null || twitterLink.equals("null") || twitterLink.equals(""))
            twitterBtn.setVisibility(View.GONE);
        else
            twitterBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TempoNewsApplication.logFirebaseEvent("CONTACTS_twitter", null);
                    String screenName;
                    // Extract the screen name from the profile link
                    if (twitterLink == null || twitterLink.length() == 0) {
                        screenName = twitterLink;
                    } else {
                        if (twitterLink.indexOf("twitter.com/") == -1) {
                            screenName = "";
                        } else {
                            screenName = twitterLink.substring(
                                    twitterLink.indexOf("twitter.com/")
                                            + "twitter.com/".length());
                        }
                    }
                    boolean isTwitterInstalled;
                    PackageManager packageManager = getContext().getPackageManager();
                    try {
                        // Installation is detected only by whether getPackageInfo throws
                        // NameNotFoundException.
                        packageManager.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
                        isTwitterInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        isTwitterInstalled = false;
                    }
                    if (isTwitterInstalled) {
                        try {
                            Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("twitter://user?screen_name=" + screenName));
                            // NEW_TASK starts the twitter activity in its own task.
                            twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(twitterIntent);
                            // Returning skips the web fallback, so openUrl runs only when the app
                            // is missing or no activity handles the intent.
                            return;
                        } catch (ActivityNotFoundException e) {
                            // Proceed to go to the website
                            Log.e(TAG, e.toString());
                        }
                    }
                    // The fallback opens the full profile link, not the extracted screen name.
                    listener.getPresenter().openUrl(twitterLink);
                }
            });


        if (telegramLink == null || telegramLink.equals("null") || telegramLink.equals(""))
            telegramBtn.setVisibility(View.GONE);
        else
            telegramBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TempoNewsApplication.logFirebaseEvent("CONTACTS_telegram", null);
                    PackageManager pm = getContext().getPackageManager();
                    boolean isTelegramInstalled;
                    try {
                        // Same install check as for twitter.
                        pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
                        isTelegramInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        isTelegramInstalled = false;
                    }
                    if (isTelegramInstalled) {
                        try {
                            Intent telegramIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("tg://resolve?domain=" + telegramLink));
                            telegramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(telegramIntent);
                        } catch (ActivityNotFoundException e) {
                            // Unlike twitter, a failed start is only logged and no web page is
                            // opened.
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        // Without the app the user only sees a toast; there is no web fallback.
                        Toast.makeText(getContext(), "Telegram is not Installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        if (youtubeLink == null || youtubeLink.equals("null") || youtubeLink.equals("")) {
            youtubeBtn.setVisibility(View.GONE);
        } else {
            youtubeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (youtubeLink != null && !youtubeLink.equals("null")) {
                        TempoNewsApplication.logFirebaseEvent("CONTACTS_youtube", null);
                        // Youtube never checks for an installed app and always goes through the
                        // presenter, and its event is logged only when the link passes the check
                        // above.
                        listener.getPresenter().openUrl(youtubeLink);

                    }
                }
            });
        }
        // The same view is also kept in rootView.
        return rootView;
    }

    /**
     * Release the reference to the host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the detached host be released; listener stays null until the
        // next onAttach.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the host to refresh.
        Log.d(TAG, "onResume");
        // This relies on listener having been set in onAttach. It is cleared again in onDetach.
        listener.refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host does not implement TempoNewsInterface, so the click handlers
        // never meet a host of the wrong type.
        if (!(context instanceof TempoNewsInterface)) {
            // The message names the offending host so the wrong activity is easy to spot.
            throw new RuntimeException(context.toString()
                    + " must implement TempoNewsInterface");
        }
        // The instanceof check above guarantees this cast succeeds.
        listener = ((TempoNewsInterface) context);
    }
}
