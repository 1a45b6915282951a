/*
 * Volley success callback for the radio config request. It parses the JSON into a RadioResult and
 * saves it only when it differs from the cached TempoNewsApplication.radioConfig, then sets the
 * init status to DONE. A JSON or null failure instead passes null to saveRadioConfig and sets the
 * status to ERROR.
 */
package app.radio;

import android.content.Context;
import android.util.Log;

import com.telvenia.temponews.TempoNewsApplication;

import app.model.RadioResult;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadioResponseListener implements Response.Listener<JSONObject> {

    public final Context context;

    public RadioResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.d(TempoNewsApplication.TAG, "sRadioResult 4 "+ response);

            RadioResult rr = RadioResult.Builder.parse(response).build();

            RadioResult radioConfig = TempoNewsApplication.radioConfig;
            // Comparing with equals avoids re-saving an unchanged config. When no config is cached
            // yet, the parsed one is always saved.
            if (radioConfig == null || !radioConfig.equals(rr)) {
                TempoNewsApplication.saveRadioConfig(rr, this.context);
            }
            TempoNewsApplication.initStatus = TempoNewsApplication.InitStatus.DONE;
        } catch (NullPointerException | JSONException e) {
            Log.d(TempoNewsApplication.TAG, "sRadioResult 5");
            Log.e(TempoNewsApplication.TAG, e.toString());
            // On failure, null is passed to saveRadioConfig before the status becomes ERROR, so a
            // save failure in the try block also lands here.
            TempoNewsApplication.saveRadioConfig(null, this.context);
            TempoNewsApplication.initStatus = TempoNewsApplication.InitStatus.ERROR;
        }
    }
}
