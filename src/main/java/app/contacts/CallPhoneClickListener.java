/*
 * Click handler that opens the dialer prefilled with the fragment's phone1 number, after logging
 * an analytics event; it does nothing when phone1 is null.
 */
package app.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.telvenia.temponews.TempoNewsApplication;

public final class CallPhoneClickListener implements View.OnClickListener {

    public final ContactFragment f;

    public CallPhoneClickListener(ContactFragment f) {
        this.f = f;
    }

    @Override
    public final void onClick(View view) {

        if (f.phone1 != null) {
            TempoNewsApplication.logFirebaseEvent("CONTACTS_call_phone", null);
            // ACTION_DIAL only fills in the dialer, so no call starts until the user presses call;
            // Uri.fromParts puts the number in as the scheme-specific part.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", f.phone1, null));
            try {
                f.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(ContactFragment.TAG, e.toString());
            }
        }
    }
}
