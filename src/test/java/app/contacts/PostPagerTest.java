/*
 * Tests the post pager. Tapping a home row opens the pager on that post, swiping shows the next
 * post, and the pager rotates its own banners. Tapping a row in a later-slice section lands on the
 * matching index in the full list. The page shown is found by reading the child fragment whose
 * menu is visible.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.AppTestBase;
import com.telvenia.temponews.MainActivity;

import org.junit.Test;

public class PostPagerTest extends AppTestBase {

    @Test
    public void tappedRowOpensPagerOnItsPostThatSwipesAndRotatesNewsBanners() {
        MainActivity activity = startHome();
        RecyclerView slider = activity.findViewById(R.id.homeslider_recycler_view);
        waitUntil(() -> slider.getChildCount() == 5);
        server.clearRequests();
        // The third slider row is tapped. The pager must open on the post with the same title.
        slider.getChildAt(2).performClick();
        waitUntil(() -> shown(activity) instanceof PostPagerFragment);
        PostPagerFragment pager = (PostPagerFragment) shown(activity);
        waitUntil(() -> title(slider.getChildAt(2)).equals(pageTitle(pager)));
        // For the slider section, the pager loads category 55 with limit 5.
        assertTrue(server.requests().contains("/api/category/?categories=55&page=1&limit=5"));

        // Moving to page 3 must show the fourth slider row, so slider rows and pager pages share
        // indexes.
        pager.viewPager.setCurrentItem(3);
        waitUntil(() -> title(slider.getChildAt(3)).equals(pageTitle(pager)));

        waitUntil(() -> "https://example.com/ad3".equals(pager.bannerLink));
        assertTrue(pager.bannerImageView.isShown());
        waitUntil(() -> "https://example.com/ad4".equals(pager.bannerLink));

        activity.onBackPressed();
        waitUntil(() -> shown(activity) instanceof HomeFragment);
        RecyclerView cronaca2 = activity.findViewById(R.id.cronaca2_list_recycler_view);
        // cronaca2 starts at post 1 of category 19, so its four rows are posts 1 to 4.
        waitUntil(() -> cronaca2.getChildCount() == 4);
        // Row 1 of cronaca2 is post 2 of the category, hence the pager's current item of 2 below.
        cronaca2.getChildAt(1).performClick();
        waitUntil(() -> shown(activity) instanceof PostPagerFragment);
        PostPagerFragment cronacaPager = (PostPagerFragment) shown(activity);
        waitUntil(() -> title(cronaca2.getChildAt(1)).equals(pageTitle(cronacaPager)));
        assertEquals(2, cronacaPager.viewPager.getCurrentItem());
        // This section's pager requests the category without a limit.
        assertTrue(server.requests().contains("/api/category/?categories=19&page=1"));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_title_textview)).getText().toString();
    }

    /** The title on the page the pager shows. */
    private static String pageTitle(PostPagerFragment pager) {
        // Only the current page has its menu visible, which singles it out among the pager's child
        // fragments. Until a page has a view, null is returned and the comparisons in the test
        // stay false.
        for (Fragment page : pager.getChildFragmentManager().getFragments())
            if (page.isMenuVisible() && page.getView() != null)
                return ((TextView) page.getView().findViewById(R.id.post_details_title_textview)).getText().toString();
        return null;
    }
}
