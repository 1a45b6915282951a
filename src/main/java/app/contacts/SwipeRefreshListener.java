package app.contacts;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.h_2 {

    /**
     * The fragment is fixed at construction.
     */
    public final NewsListFragment fragment;

    public SwipeRefreshListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }
}
