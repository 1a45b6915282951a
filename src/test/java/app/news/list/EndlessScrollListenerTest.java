/*
 * Tests EndlessScrollListener against a layout manager whose item count and last visible position
 * are set by the test. Pages asked for through onLoadMore are recorded and compared.
 */
package app.news.list;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telvenia.temponews.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EndlessScrollListenerTest extends AppTestBase {
    private int count, lastVisible;

    @Test
    public void asksOnceForTheNextPageNearTheEndAndRestartsWhenTheListShrinks() {
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int getItemCount() {
                return count;
            }

            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible;
            }
        };
        List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(layout) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        };
        // Each pair is item count and last visible position. Three requests are expected: one at
        // 10 items, one after growth to 20, and page 1 again once the count has dropped to 0 and
        // the list refills to 10.
        int[][] scrolls = {{10, 2}, {10, 6}, {10, 9}, {20, 16}, {20, 19}, {0, -1}, {10, 6}};
        for (int[] s : scrolls) {
            count = s[0];
            lastVisible = s[1];
            // The listener reads only the layout manager, so no RecyclerView is passed. dy of 10
            // is a downward scroll.
            listener.onScrolled(null, 0, 10);
        }
        assertEquals(List.of(1, 2, 1), pages);
    }
}
