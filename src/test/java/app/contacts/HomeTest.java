/*
 * Starts the app against the local server and checks the home screen. Each section list must show
 * its slice of the category's posts, the banner strip must rotate and open its link, and a return
 * within a short time must reuse the loaded sections. After five minutes on the looper clock, a
 * return must load home again. The expected titles come from fetching the same home answer
 * directly from the server.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.AppTestBase;
import com.telvenia.temponews.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HomeTest extends AppTestBase {
    /**
     * The one request that loads every home section. Its absence or presence shows whether a
     * return reloaded home.
     */
    private static final String HOME = "/api/home/?sections=55,19,66,27,24,31,47&page=1";
    /** List id, category id, first and end index of the posts it shows. */
    private static final int[][] SECTIONS = {
            {R.id.homeslider_recycler_view, 55, 0, 5}, {R.id.cronaca_list_recycler_view, 19, 0, 1},
            {R.id.cronaca2_list_recycler_view, 19, 1, 5}, {R.id.segnalazioni_list_recycler_view, 66, 0, 5},
            {R.id.salute_list_recycler_view, 27, 0, 1}, {R.id.salute2_list_recycler_view, 27, 1, 5},
            {R.id.ambiente_list_recycler_view, 24, 0, 1}, {R.id.ambiente2_list_recycler_view, 24, 1, 5},
            {R.id.sport_list_recycler_view, 31, 0, 5}, {R.id.rubriche_list_recycler_view, 47, 0, 1},
            {R.id.rubriche2_list_recycler_view, 47, 1, 5}};

    @Test
    public void homeFillsSectionsReusesThemAndRotatesClickableBanners() throws Exception {
        server.clearRequests();
        MainActivity activity = startHome();
        assertTrue(server.requests().contains(HOME));
        JSONObject answer;
        // Fetches the answer the app received, so the expected titles follow the server data
        // instead of being hard-coded.
        try (InputStream in = new URL(server.baseUrl() + HOME).openStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Rows fill in asynchronously. The last list is waited on before any section is compared.
        waitUntil(() -> titles(activity, R.id.rubriche2_list_recycler_view).size() == 4);
        for (int[] s : SECTIONS) {
            JSONArray posts = answer.getJSONArray(String.valueOf(s[1]));
            List<String> expected = new ArrayList<>();
            for (int i = s[2]; i < s[3]; i++)
                expected.add(Html.fromHtml(posts.getJSONObject(i).getString("title"), 0).toString());
            assertTrue(activity.findViewById(s[0]).isShown());
            assertEquals(expected, titles(activity, s[0]));
        }

        HomeFragment home = (HomeFragment) shown(activity);
        View strip = activity.findViewById(R.id.home_banner_imageview);
        // The rotation reaches the first ad, then the second. The click below must open whichever
        // link is current.
        waitUntil(() -> "https://example.com/ad1".equals(home.bannerLink));
        assertTrue(strip.isShown());
        waitUntil(() -> "https://example.com/ad2".equals(home.bannerLink));
        // Clicking the strip starts an ACTION_VIEW intent carrying the banner link currently
        // shown.
        strip.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/ad2", intent.getDataString());

        // Requests are cleared so that only traffic caused by the return trip is inspected.
        server.clearRequests();
        visitCronacaAndComeBack(activity);
        waitUntil(() -> server.requests().contains("/api/banners/"));
        // After the banner request, 300 ms more are allowed so that a late home request would
        // still be recorded before its absence is asserted.
        long settled = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertFalse(server.requests().contains(HOME));
        assertEquals(4, titles(activity, R.id.rubriche2_list_recycler_view).size());

        // Advances the main looper clock by five minutes. The next return is then expected to
        // request home again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        visitCronacaAndComeBack(activity);
        waitUntil(() -> server.requests().contains(HOME));
    }

    private static void visitCronacaAndComeBack(MainActivity activity) {
        activity.findViewById(R.id.nav_cronaca).performClick();
        waitUntil(() -> shown(activity) instanceof NewsListFragment);
        activity.onBackPressed();
        waitUntil(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);
    }

    private static List<String> titles(MainActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // A missing list yields an empty result. Only attached child rows are read, not every
        // adapter item.
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title_textview)).getText().toString());
        return titles;
    }
}
