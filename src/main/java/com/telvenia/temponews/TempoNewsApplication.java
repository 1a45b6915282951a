/*
 * Sets up process-wide state when the app starts and shares it through static fields. onCreate
 * takes a wifi lock, gets the analytics instance, builds a Volley queue with a 1 MB disk cache and
 * persistent cookies, reads the last saved config object from private storage, sets initStatus to
 * PROGRESS and requests fresh config JSON for id 600. saveRadioConfig writes a config to the same
 * file and sets radioConfig, and MainActivity polls initStatus to decide when to show home. The
 * lifecycle callback ends the process once MainActivity is destroyed without a configuration
 * change.
 */
package com.telvenia.temponews;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import app.radio.RadioErrorListener;
import app.radio.RadioResponseListener;
import app.model.RadioResult;
import app.util.PersistentCookieStore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempoNewsApplication extends Application{

    public static final String TAG = TempoNewsApplication.class.getSimpleName();
    public WifiManager.WifiLock wifiLock;
    /**
     * Only destruction has an effect; the other callbacks just log or do nothing.
     */
    public ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, "onActivityCreated "+activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "onActivityResumed "+activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused "+activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, "onActivityDestroyed "+activity.getClass().getSimpleName());

            // A destruction of MainActivity that is not a recreate for a configuration change
            // releases the wifi lock and ends the process. The lock is acquired only in onCreate,
            // so this runs once per process.
            if(activity.getClass().equals(MainActivity.class) && !activity.isChangingConfigurations()) {
            Log.d(TAG, "onActivityDestroyed2 "+activity.getClass());
            wifiLock.release();
                // Ending the process drops every static field, so the next launch runs onCreate
                // again from scratch.
                System.exit(0);
            }
        }
    };
    /**
     * Set first in onCreate; the config file read and both listeners use it.
     */
    public static Context appContext;

    /**
     * MainActivity shows home on DONE and turns ERROR back into PROGRESS.
     */
    public enum InitStatus {
        PROGRESS,
        DONE,
        ERROR

    }

    public static FirebaseAnalytics analytics;

    /**
     * Static and shared with MainActivity, which reads it every 100 ms while waiting and writes it
     * when it sees ERROR.
     */
    public static InitStatus initStatus = InitStatus.PROGRESS;

    public static RequestQueue requestQueue;
    public static Cache cache;
    public static RadioResult radioConfig;

    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The lock is held for the whole process lifetime.
        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "MyWifiLockTag");
        wifiLock.acquire();

        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        if (analytics == null) {
            // Obtain the FirebaseAnalytics instance.
            analytics = FirebaseAnalytics.getInstance(this);
        }

        // The null check leaves an existing queue in place, so only the first onCreate in a
        // process builds one. onTerminate sets it back to null so a later onCreate builds it
        // again.
        if (requestQueue == null) {
            // Set as the process default, so HurlStack's connections send and store cookies
            // through PersistentCookieStore. ACCEPT_ORIGINAL_SERVER refuses cookies for a domain
            // other than the responding host.
            CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(this),
                    CookiePolicy.ACCEPT_ORIGINAL_SERVER));
            // The disk cache is capped at 1024 × 1024 bytes, which is 1 MB, in the app's cache
            // directory.
            cache = new DiskBasedCache(this.getCacheDir(), 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            // One more thread than there are cores: on 4 cores there are 5 network dispatchers.
            int THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors()+1;
            RequestQueue queue = new RequestQueue(cache, network, THREAD_POOL_SIZE);
            requestQueue = queue;
            // Stop any running dispatchers, then start the cache dispatcher and the network dispatchers
            queue.start();
        }

        Log.d(TAG, "onCreate 1A");
        FileInputStream fis = null;
        try {
            // The same file name is written by saveRadioConfig.
            fis = appContext.openFileInput("radioconfig_600.rxdv");
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        RadioResult readRadioConfig = null;
        // A missing file leaves fis null, and wrapping it throws a NullPointerException. That is
        // caught along with read and cast errors, so radioConfig stays null.
        try (FileInputStream in = fis;
             ObjectInputStream ois = new ObjectInputStream(in)) {

            readRadioConfig = (RadioResult) ois.readObject();

        } catch (IOException | ClassNotFoundException | NullPointerException e) {
            Log.e(TAG, e.toString());
        }

        // The saved copy is ready for screens before the network answer arrives.
        radioConfig = readRadioConfig;

        // Listen for the response:
        Response.Listener<JSONObject> responseListener = new RadioResponseListener(appContext);

        // Listen for errors:
        Response.ErrorListener errorListener = new RadioErrorListener(appContext);

        // Set before the request is queued so the poll cannot act on a DONE left from earlier in
        // the process.
        initStatus = TempoNewsApplication.InitStatus.PROGRESS;

        Map<String, String> params = new HashMap<>();
        params.put("id","600");

        // The setting temponews.config.address points the app at another config server.
        Uri.Builder builtUri = Uri.parse(System.getProperty("temponews.config.address",
                "https://apps.example") + "/mobileapps/native/config2.php/").buildUpon();

        // Each entry becomes a query parameter, so the path ends in config2.php/?id=600.
        for (String key : params.keySet()) {
            builtUri.appendQueryParameter(key, params.get(key));
        }

        String url = builtUri.build().toString();
        Log.d(TAG, "GetUrl "+url);

        // The request runs on the queue's threads, and the two listeners receive its result.
        requestJsonObject(url, responseListener, errorListener );

    }

    /**
     * Needs the requestQueue that onCreate builds. The retry policy allows one retry: the first
     * attempt times out at 15000 ms, and the retry at 15000 + 15000 × 1.5 = 37500 ms.
     */
    public static void requestJsonObject(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);

        // Retry policy with a 15 second initial timeout.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15 * 1000, 1, 1.5f);

        jsObjRequest.setRetryPolicy(retryPolicy);

        // Add the request to the queue...
        requestQueue.add(jsObjRequest);
    }

    public void onTerminate() {

        super.onTerminate();

        if (requestQueue != null) {
            requestQueue.stop();
            // A later onCreate in the same process (the host starts the app again) builds a new one.
            requestQueue = null;
        }

    }

    /**
     * Empties the disk cache while the queue keeps running.
     */
    public void onLowMemory() {

        super.onLowMemory();

        cache.clear();
    }

    /**
     * Clears the cache at every trim level. If the cache is null because onCreate has not set it,
     * the exception is only logged.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            cache.clear();
        } catch (NullPointerException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Uses the same GET and retry policy as requestJsonObject, for responses whose body is a JSON
     * array.
     */
    public static void requestJsonArray(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, listener, errorListener);

        // Retry policy with a 15 second initial timeout.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15*1000,1,1.5f);

        jsArrayRequest.setRetryPolicy(retryPolicy);

        // Add the request to the queue...
        requestQueue.add(jsArrayRequest);
    }

    /**
     * Writes the object with Java serialization to the file that onCreate reads; MODE_PRIVATE
     * replaces any earlier content. An IOException is only logged, and radioConfig is still
     * replaced afterwards.
     */
    public static void saveRadioConfig(RadioResult radioResult, Context context) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("radioconfig_600.rxdv", Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e(TAG,e.toString());
        }
        try (FileOutputStream out = fos;
             ObjectOutputStream os = new ObjectOutputStream(out)) {
            os.writeObject(radioResult);
        } catch (IOException e) {
            Log.e(TAG,e.toString());
        }

        radioConfig = radioResult;
    }

    /**
     * Does nothing until onCreate sets analytics. The bundle may be null, as in the MainActivity
     * calls.
     */
    public static void logFirebaseEvent(String eventName, Bundle bundle) {
        if (analytics != null) {
            Log.d(TAG,"firebaseEvent "+eventName+" "+bundle);
            analytics.logEvent(eventName, bundle);
        }
    }
}
