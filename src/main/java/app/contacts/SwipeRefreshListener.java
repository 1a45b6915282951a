package app.contacts;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The fragment is fixed at construction.
     */
    public final NewsListFragment fragment;

    public SwipeRefreshListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads the list from the first page, with the paging state reset as onCreateView does.
     */
    @Override
    public void onRefresh() {
        fragment.posts.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.scrollListener.currentPage = 0;
        fragment.scrollListener.previousTotal = 0;
        fragment.scrollListener.loading = true;
        fragment.loadPosts(0);
    }
}
