/*
 * Volley error callback for the radio config request. It logs the connection error message
 * together with the error text, then marks the shared application init status as ERROR.
 */
package app.radio;

import android.content.Context;
import android.util.Log;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RadioErrorListener implements Response.ErrorListener {

    public final Context context;

    public RadioErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The status is set only after the log line. A NullPointerException from a null context or
        // error skips the status change and is logged instead.
        try {
            Log.d(TempoNewsApplication.TAG, this.context.getString(R.string.connection_error_msg) + error.toString());
            TempoNewsApplication.initStatus = TempoNewsApplication.InitStatus.ERROR;
        } catch (NullPointerException e) {
            Log.e(TempoNewsApplication.TAG, e.toString());
        }
    }
}
