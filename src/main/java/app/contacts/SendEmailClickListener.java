/*
 * Click handler that offers a chooser for sending a plain-text message to the fragment's email1
 * address, with a fixed subject, after logging an analytics event. A null email1 leaves the click
 * without effect.
 */
package app.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.telvenia.temponews.TempoNewsApplication;

public final class SendEmailClickListener implements View.OnClickListener {

    public final ContactFragment f;

    public SendEmailClickListener(ContactFragment f) {
        this.f = f;
    }

    @Override
    public final void onClick(View view) {

        if (f.email1 != null) {
            TempoNewsApplication.logFirebaseEvent("CONTACTS_send_email", null);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.setType("text/plain");
            // The recipient goes in as a one-element array, because EXTRA_EMAIL expects a String
            // array.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{f.email1});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Message from app");
            String message = "Send mail...";

            try {
                // The chooser is started from the fragment, so its title "Send mail..." appears
                // above the list of apps.
                f.startActivity(Intent.createChooser(intent, message));
            } catch (ActivityNotFoundException e) {
                // When no app can take the intent, a short toast tells the user instead of the
                // exception reaching the caller.
                Toast.makeText(f.getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
