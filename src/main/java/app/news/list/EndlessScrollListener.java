package app.news.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the user scrolls near the end of the list. currentPage and previousTotal
 * together keep it from asking for the same page twice.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public RecyclerView.LayoutManager layoutManager;
    public int currentPage = 0;
    public int previousTotal = 0;
    /**
     * Starts true, so the first scroll only records the item count and asks for no page.
     */
    public boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        // Stays 0 if the layout manager matches none of the branches below.
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
                 lastVisibleItemPosition = findMax(lastVisibleItemPositions);
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // If the total item count dropped below the previous one,
            // assume the list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotal) {
                // The page count restarts from 0, so the next request asks for page 1 again.
                this.currentPage = 0;
                this.previousTotal = totalItemCount;
                // With an empty list, loading stays true. The next count above zero is then taken
                // as a finished load and records the total, so it does not fire a request.
                if (totalItemCount == 0) this.loading = true;
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the
            // total item count.
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
            }

            // If it isn’t currently loading, we check to see if we are within
            // 5 items of the end and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (lastVisibleItemPosition + 5 > totalItemCount)) {
                // Fires once the last visible position plus 5 goes past the count. With 20 items
                // that means position 16 or later. Setting loading right after blocks repeat
                // requests until the count grows.
                currentPage++;
                onLoadMore(currentPage);
                loading = true;
            }
    }

    // Loads the page with the given offset
    public abstract void onLoadMore(int offset);

    /**
     * Returns the largest position, one per span. An empty array gives 0.
     */
    private int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }

}
