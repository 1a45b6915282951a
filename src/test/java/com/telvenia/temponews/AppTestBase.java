/*
 * Base for the app tests. It starts one local server per JVM, points the app's config and portal
 * addresses at it, cancels requests left over after each test, and offers helpers to wait on a
 * condition while the looper and network run, find the shown fragment, and start the app on a
 * loaded home screen.
 */
package com.telvenia.temponews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.mumble.nooko.iltempo.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.HomeFragment;
import standin.StandInServer;

/**
 * Runs the app as its host does: the stand-in server answers through the address settings,
 * TempoNewsApplication comes from the manifest, MainActivity is started and its main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "it")
public abstract class AppTestBase {

    /**
     * Static and shared by every test class in the JVM, so the server starts only once.
     */
    public static StandInServer server;

    /** Runs before Robolectric creates the Application, so its config request reaches the server. */
    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server pick a free port, and baseUrl reports the real address.
        if (server == null) {
            server = StandInServer.start(0, new File("stubs/data"));
            // These properties must be set before the Application is created, so the app reads
            // them at startup.
            System.setProperty("temponews.config.address", server.baseUrl());
            System.setProperty("temponews.portal.address", server.baseUrl());
        }
    }

    /**
     * The host starts the app anew for each test in one JVM: answers still on their way are
     * dropped, so they don't reach the next start.
     */
    @After
    public void dropPendingAnswers() {
        if (TempoNewsApplication.requestQueue != null) {
            // The predicate matches every request, so all queued and in-flight requests are
            // cancelled.
            TempoNewsApplication.requestQueue.cancelAll(request -> true);
        }
    }

    /** Runs the main looper, its clock and the network threads until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Any wait fails after 30 s of wall-clock time instead of hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round advances the main looper by 10 ms and runs what is due. The real sleep
            // gives background network threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The fragment shown in the activity's container. */
    public static Fragment shown(MainActivity activity) {
        // Screens are placed in the anchor_point container, so this returns whatever screen is
        // current.
        return activity.getSupportFragmentManager().findFragmentById(R.id.anchor_point);
    }

    /** Starts MainActivity and waits until Home shows its posts. */
    public static MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home counts as ready only once its slider list holds posts, which means the home answer
        // has arrived and been parsed.
        waitUntil(() -> shown(activity) instanceof HomeFragment
                && !((HomeFragment) shown(activity)).homeSliderItems.isEmpty());
        return activity;
    }
}
