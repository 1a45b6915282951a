package app.radio;

import android.content.Context;
import android.util.Log;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

import d.a.b.q;
import d.a.b.u;

public final class RadioErrorListener implements q.a {

    public final Context context;

    public RadioErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void a(u error) {
        // If building the log line throws NullPointerException, the ERROR status update below is
        // skipped.
        try {
            Log.d(TempoNewsApplication.TAG, this.context.getString(R.string.connection_error_msg) + error.toString());
            TempoNewsApplication.initStatus = TempoNewsApplication.InitStatus.ERROR;
        } catch (NullPointerException e) {
            Log.e(TempoNewsApplication.TAG, e.toString());
        }
    }
}
