/*
 * Tests BannerRotator on HomeFragment and on PostPagerFragment. One test checks that a banner
 * whose timer is 0 still waits the delay the rotator was given, and that a single banner is shown
 * once before the rotation ends. The other checks that a rotation stops when its fragment is not
 * attached to an activity, or when its thread is interrupted. Fragments are added without views,
 * and their banner lists and image views are set directly.
 */
package app.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.telvenia.temponews.AppTestBase;
import com.telvenia.temponews.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.model.RadioBanner;

public class BannerRotationTest extends AppTestBase {

    /** Adds the fragments to the activity without a view, so that they are attached. */
    private static void addCreated(MainActivity activity, Fragment... fragments) {
        // Each fragment gets its own committed transaction, so both are attached before any
        // rotator runs.
        for (Fragment f : fragments)
            activity.getSupportFragmentManager().beginTransaction().add(f, null)
                    .setMaxLifecycle(f, Lifecycle.State.CREATED).commitNow();
    }

    /**
     * Both rotators run at once on their own threads, so the test takes one delay rather than two.
     */
    @Test
    public void aBannerWithTimerZeroStaysTheChannelDelayAndOneBannerIsShownOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        PostPagerFragment pager = new PostPagerFragment();
        addCreated(activity, home, pager);
        JSONObject answer = new JSONObject("{result:{home:[{image_url:'" + server.baseUrl()
                + "/images/banner1.png', link:'L', timer:0}]}}");
        home.banners = RadioBanner.parseList(answer, "home");
        pager.banners = RadioBanner.parseList(answer, "home");
        home.bannerImageView = new ImageView(activity);
        pager.bannerImageView = new ImageView(activity);
        home.bannerImageView.layout(0, 0, 320, 50);
        pager.bannerImageView.layout(0, 0, 320, 50);

        // Home and pager each get a rotator with delay 1. The pager one is an inner class, so it
        // is built from the pager instance.
        Runnable[] rotators = {new BannerRotator(home, 1), pager.new BannerRotator(pager, 1)};
        long[] took = new long[2];
        Thread[] threads = new Thread[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            threads[i] = new Thread(() -> {
                long start = System.currentTimeMillis();
                rotators[n].run();
                took[n] = System.currentTimeMillis() - start;
            });
            threads[i].start();
        }
        for (int i = 0; i < 2; i++) {
            // A rotator that kept looping would still be alive after the 5 s join and fail the
            // assert. With one banner, run must return by itself.
            threads[i].join(5000);
            assertFalse(threads[i].isAlive());
            // A timer of 0 does not shorten the wait: with delay 1, each run lasted at least 1000
            // ms.
            assertTrue(took[i] >= 1000);
        }
        // waitUntil runs the main looper, so link updates posted from the rotator threads can
        // land.
        waitUntil(() -> "L".equals(home.bannerLink) && "L".equals(pager.bannerLink));
    }

    @Test
    public void aRotationEndsWithoutItsFragmentOrOnAnInterrupt() throws Exception {
        JSONObject answer = new JSONObject("{result:{home:[{image_url:'a', link:'A', timer:60},"
                + "{image_url:'b', link:'B', timer:60}]}}");
        HomeFragment gone = new HomeFragment();
        PostPagerFragment goneToo = new PostPagerFragment();
        gone.banners = RadioBanner.parseList(answer, "home");
        goneToo.banners = RadioBanner.parseList(answer, "home");
        // These fragments were never added to an activity, so run must return on its own thread.
        // The two 60-second banners would otherwise keep it looping.
        new BannerRotator(gone, 1).run();
        goneToo.new BannerRotator(goneToo, 1).run();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        PostPagerFragment pager = new PostPagerFragment();
        addCreated(activity, home, pager);
        home.banners = RadioBanner.parseList(answer, "home");
        pager.banners = RadioBanner.parseList(answer, "home");
        Thread[] threads = {new Thread(new BannerRotator(home, 1)), new Thread(pager.new BannerRotator(pager, 1))};
        for (Thread thread : threads) {
            thread.start();
            // The interrupt follows start at once. Two banners with timer 60 would loop for
            // minutes, so the join only succeeds because the rotator ends on the interrupt.
            thread.interrupt();
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }
}
