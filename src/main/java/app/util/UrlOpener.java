/*
 * Opens a URL in whatever app handles a view intent, started from the activity that was passed in.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.radio.TempoNewsInterface;

public class UrlOpener {
    public static final String TAG = UrlOpener.class.getSimpleName();
    public TempoNewsInterface activity;
    public Context context;

    public UrlOpener(TempoNewsInterface activity) {
        this.activity = activity;
        // The activity must also be a Context, or this cast throws.
        this.context = (Context) activity;
    }

    public void openUrl(String url) {
        // Null, the empty string and the literal text null are ignored; a URL that no app can
        // handle is only logged.
        if (url!=null && !url.equals("null") && !url.equals("")) {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

}
