/*
 * Checks that onLowMemory and onTrimMemory empty the response cache, seen as the config URL's
 * entry vanishing, that onCreate refills it, and that after onTerminate the old request queue
 * answers nothing.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentCallbacks2;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.telvenia.temponews.TempoNewsApplication.InitStatus;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MemoryTest extends AppTestBase {

    @Test
    public void memoryWarningsClearTheCacheAndTerminateStopsTheQueue() {
        TempoNewsApplication app = (TempoNewsApplication) RuntimeEnvironment.getApplication();
        String config = server.baseUrl() + "/mobileapps/native/config2.php/?id=600";
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        assertNotNull(TempoNewsApplication.cache.get(config));
        app.onLowMemory();
        assertNull(TempoNewsApplication.cache.get(config));

        // Calling onCreate again reruns start-up, refilling the cache for the trim check.
        app.onCreate();
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        assertNotNull(TempoNewsApplication.cache.get(config));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertNull(TempoNewsApplication.cache.get(config));

        // Kept in a local so the request goes to the queue that onTerminate stopped.
        RequestQueue queue = TempoNewsApplication.requestQueue;
        app.onTerminate();
        AtomicBoolean answered = new AtomicBoolean();
        queue.add(new StringRequest(server.baseUrl() + "/privacy", s -> answered.set(true), e -> answered.set(true)));
        // The half-second deadline ends the wait when neither the response nor the error listener
        // ever runs.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> answered.get() || System.currentTimeMillis() > end);
        assertFalse(answered.get());
    }
}
