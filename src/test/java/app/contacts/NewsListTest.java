/*
 * Tests the Cronaca category list. It loads page 1, loads page 2 when scrolled near the end, goes
 * back to page 1 on a pull to refresh, and uses three grid columns on a tablet-width screen.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.AppTestBase;
import com.telvenia.temponews.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class NewsListTest extends AppTestBase {
    /**
     * The page number is appended to this path, for example PAGE + 2 for the second page.
     */
    private static final String PAGE = "/api/category/?categories=19&limit=10&page=";

    @Test
    public void categoryListPagesOnScrollAndReloadsOnPull() throws Exception {
        MainActivity activity = openCronaca();
        assertTrue(server.requests().contains(PAGE + 1));
        waitUntil(() -> "CRONACA".equals(((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString()));

        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        // Scrolling to the last of the 10 rows triggers the next page, and the adapter grows to 20
        // items.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(server.requests().contains(PAGE + 2));

        server.clearRequests();
        SwipeRefreshLayout pull = activity.findViewById(R.id.list_swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field. Reflection reads it, so the
        // refresh fires as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // A refresh requests page 1 again and replaces the list, so the count drops back to 10
        // rather than staying at 20.
        waitUntil(() -> server.requests().contains(PAGE + 1) && list.getAdapter().getItemCount() == 10);
    }

    /**
     * The sw600dp qualifier gives a tablet-width screen, where the list's GridLayoutManager must
     * use 3 spans.
     */
    @Test
    @Config(qualifiers = "it-sw600dp")
    public void tabletShowsThreeColumns() {
        MainActivity activity = openCronaca();
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    private static MainActivity openCronaca() {
        MainActivity activity = startHome();
        server.clearRequests();
        activity.findViewById(R.id.nav_cronaca).performClick();
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.list_recycler_view);
            // A child count above zero means the rows are laid out, not just present in the
            // adapter.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 10
                    && list.getChildCount() > 0;
        });
        return activity;
    }
}
