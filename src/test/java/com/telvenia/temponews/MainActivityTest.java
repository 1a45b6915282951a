/*
 * Drives MainActivity through Robolectric: the toolbar logo, title and drawer toggle, the start-up
 * wait on the static TempoNewsApplication.initStatus, rotations and backgrounding during that
 * wait, and the three-step back behaviour. Tests that set initStatus by hand first wait for DONE,
 * so the application's own start-up has finished before the value is overwritten; they then move
 * the activity on by changing it. Most checks poll with waitUntil because fragment swaps and the
 * drawer slide happen on later looper turns.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication.InitStatus;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.contacts.HomeFragment;
import app.contacts.NewsListFragment;

public class MainActivityTest extends AppTestBase {

    /** Robolectric draws no frames, so the drawer's slide is moved on here as a frame would. */
    private static boolean drawerOpen(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.computeScroll();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void showsToolbarWithLogoAndADrawerToggleThenHome() {
        MainActivity activity = startHome();
        assertTrue(activity.findViewById(R.id.toolbar_logo).isShown());
        // The title is empty while the logo is shown.
        assertEquals("", title(activity));
        ArrayList<View> toggle = new ArrayList<>();
        // The toggle is found by its content description; the flag makes findViewsWithText match
        // descriptions rather than shown text.
        activity.toolbar.findViewsWithText(toggle, "Apri il menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        waitUntil(() -> drawerOpen(activity));
        // The same view now carries the closing description, so the toggle follows the drawer's
        // state.
        assertEquals("Chiudi il menu", toggle.get(0).getContentDescription());
    }

    @Test
    public void waitingGoesOnAfterErrorAndShowsHomeOnceOnDone() {
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        TempoNewsApplication.initStatus = InitStatus.ERROR;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // initStatus leaves ERROR for PROGRESS once the activity exists, so an error does not end
        // the wait; a further second of looper time still adds no fragment.
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.PROGRESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shown(activity));

        TempoNewsApplication.initStatus = InitStatus.DONE;
        waitUntil(() -> shown(activity) instanceof HomeFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A single back-stack entry after an extra second shows home was added once, not again on
        // a later turn of the wait.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aRotationBeforeOrAfterStartUpShowsHomeAgainAndTheOldHomeTakesNoAnswer() {
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        TempoNewsApplication.initStatus = InitStatus.PROGRESS;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        // Recreating during PROGRESS must leave no initWaitRunnable posted on the old instance's
        // handler, so the destroyed activity cannot act on DONE.
        controller.recreate();
        assertFalse(before.handler.hasCallbacks(before.initWaitRunnable));
        // Stopping the shared queue holds back home's requests, so the first HomeFragment still
        // has no banners when the second rotation happens; they go out once the queue is started
        // again.
        TempoNewsApplication.requestQueue.stop();
        TempoNewsApplication.initStatus = InitStatus.DONE;
        waitUntil(() -> shown(controller.get()) instanceof HomeFragment);
        HomeFragment first = (HomeFragment) shown(controller.get());

        controller.recreate();
        TempoNewsApplication.requestQueue.start();
        // Both the first HomeFragment and the one in the latest activity must receive banners
        // before the banner image is checked.
        waitUntil(() -> !first.banners.isEmpty() && shown(controller.get()) instanceof HomeFragment
                && !((HomeFragment) shown(controller.get())).banners.isEmpty());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.home_banner_imageview).getVisibility());
    }

    @Test
    public void doneWhileInTheBackgroundShowsHomeOnceBack() {
        waitUntil(() -> TempoNewsApplication.initStatus == InitStatus.DONE);
        TempoNewsApplication.initStatus = InitStatus.PROGRESS;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopped before DONE arrives, the activity still shows no fragment after a second of
        // looper time.
        controller.pause().stop();
        TempoNewsApplication.initStatus = InitStatus.DONE;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shown(controller.get()));

        // Returning to the foreground picks up the DONE that came while stopped.
        controller.restart().resume();
        waitUntil(() -> shown(controller.get()) instanceof HomeFragment);
    }

    @Test
    public void backClosesTheDrawerThenPopsThenGoesToTheLauncher() {
        MainActivity activity = startHome();
        activity.findViewById(R.id.nav_cronaca).performClick();
        waitUntil(() -> shown(activity) instanceof NewsListFragment);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        waitUntil(() -> drawerOpen(activity));

        // The first back only closes the open drawer and keeps the section shown.
        activity.onBackPressed();
        waitUntil(() -> !drawerOpen(activity));
        assertTrue(shown(activity) instanceof NewsListFragment);

        // The second back pops to home without starting any activity.
        activity.onBackPressed();
        waitUntil(() -> shown(activity) instanceof HomeFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // At home, back starts the launcher's home intent instead of finishing, so the activity
        // stays alive with home still shown.
        activity.onBackPressed();
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void toolbarTitleReplacesTheLogoUntilRefresh() {
        MainActivity activity = startHome();
        View logo = activity.findViewById(R.id.toolbar_logo);
        activity.findViewById(R.id.nav_cronaca).performClick();
        waitUntil(() -> title(activity).equals("CRONACA"));
        assertEquals(View.GONE, logo.getVisibility());

        // Both calls go through selectItem; after the looper is idle the title shows the share
        // item's text, the last one chosen.
        activity.selectItem(0);
        activity.selectItem(R.string.share_msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CONDIVIDI CON", title(activity));

        activity.findViewById(R.id.nav_home).performClick();
        waitUntil(() -> logo.getVisibility() == View.VISIBLE);
        assertEquals("", title(activity));
    }
}
