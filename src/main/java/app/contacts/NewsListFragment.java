/*
 * Shows one category's posts as a vertical list that loads more pages as the user scrolls.
 * onCreate reads the category from the arguments. onCreateView builds a one- or three-column
 * layout, a PostAdapter over the shared posts list, pull-to-refresh, and an EndlessScrollListener,
 * then requests page 0. Each page request goes through loadPosts to the application's JSON request
 * helper. postsListener appends the parsed posts and notifies only the new rows, while
 * errorListener logs the failure, and both stop the refresh spinner.
 */
package app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.radio.TempoNewsInterface;
import app.news.list.EndlessScrollListener;
import app.news.list.PostAdapter;
import app.model.Post;
import app.model.RadioView;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsListFragment extends Fragment {
    public static final String TAG = NewsListFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    // Layout
    public View rootView;
    public RecyclerView recyclerView;
    // Fragment Main Parameters
    public String category;
    // Manage Layout reference
    public TempoNewsInterface listener;
    // Column Layout and adapter related properties
    public int columnCount = 1;
    public RecyclerView.Adapter adapter;
    public EndlessScrollListener scrollListener;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter is built over this same list, so appending here and notifying the inserted range
     * is enough to show new rows.
     */
    public ArrayList<Post> posts = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewsListFragment.
     */
    public static NewsListFragment newInstance(String category) {
        // Stores the category under ARG_PARAM1, where onCreate reads it back after creation or
        // recreation.
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, category);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, category stays null, so no analytics event is logged and loadPosts
        // depends on what findViewByTitle returns for null.
        if (getArguments() != null) {
            category = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        if (category != null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            TempoNewsApplication.logFirebaseEvent("CATEGORY_list", bundle);
        }

        Context context = rootView.getContext();
        // Set the LayoutManager

        // Tablet interface?
        if (AppUtils.isTablet()) {
            columnCount = 3;
        }
        LinearLayoutManager layoutManager;
        // GridLayoutManager is a subclass of LinearLayoutManager, so one variable serves both and
        // the endless listener receives either.
        if (columnCount <= 1) {
            layoutManager = new LinearLayoutManager(context);
        } else {
            layoutManager = new GridLayoutManager(context, columnCount);
        }

        adapter = new PostAdapter(posts,
                listener,
                R.layout.fragment_cronaca_item,
                category,
                null,
                null);

        recyclerView = rootView.findViewById(R.id.list_recycler_view);
        // Refresh the feeds
        swipeRefreshLayout = rootView.findViewById(R.id.list_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(
                getContext().getColor(R.color.red),
                getContext().getColor(R.color.black)
        );
        swipeRefreshLayout
                .setProgressBackgroundColorSchemeColor(getContext().getColor(R.color.white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

        recyclerView.setLayoutManager(layoutManager);
        // onLoadMore forwards the listener's page number, which loadPosts turns into the 1-based
        // page the request uses.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                loadPosts(page);
            }
        };

        // The fragment's fields outlive its view, so a recreated view would otherwise show old
        // rows again, and then duplicate them when page 0 is appended; the listener's counters are
        // reset so paging also restarts from page 0.
        posts.clear();
        // Reset the endless scroll state
        scrollListener.currentPage = 0;
        scrollListener.previousTotal = 0;
        // Marked as loading to match the page-0 request made at the end of this method.
        scrollListener.loading = true;

        recyclerView.addOnScrollListener(scrollListener);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        // The adapter is attached about 50 ms later through a Handler on this thread's looper, so
        // the list shows no rows until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        }, 50);

        loadPosts(0);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // onAttach runs before onResume and sets listener, so it is set here.
        listener.showMessage(category);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TempoNewsInterface) {
            listener = (TempoNewsInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement TempoNewsInterface");
        }
    }

    /**
     * Load the post list page pageNumber
     * @param pageNumber page number from zero
     */
    public final void loadPosts(int pageNumber) {
        // When no RadioView matches the category, nothing is requested and the spinner is not
        // started.
        RadioView radio = TempoNewsApplication.radioConfig.findViewByTitle(category);
        if (radio != null) {
            // Pages are 0-based here and 1-based in the request: loadPosts(0) asks for page=1 and
            // loadPosts(2) for page=3, ten posts each; radio.url must already carry a query string
            // because "&" is appended.
            String requestUrl = radio.url + "&limit=10&page=" + (pageNumber+1);
            Log.d(TAG, "volleyGetPosts GetUrl " + requestUrl);
            // The spinner appears only while the list is empty, that is for a first load, not for
            // later pages.
            if (posts.isEmpty()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            TempoNewsApplication.requestJsonArray(requestUrl, postsListener, errorListener);
        }
    }

    /**
     * Callback for request to stop refreshing bar
     *
     * @param fragment: NewsListFragment from which stops refresh bar
     */
    public static void stopRefreshing(NewsListFragment fragment) {
        //Stop refresh animation
        try {
            // The layout is null before onCreateView has run, which is when a response can arrive
            // with nothing to stop.
            if (fragment.swipeRefreshLayout != null) {
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
        } catch (NullPointerException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Success Listener for posts Network Request
     */
    public Response.Listener<JSONArray> postsListener = new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // If parsing throws, posts is unchanged and the notified range below has zero
                    // rows.
                    int mPreviousSize = 0;
                    try {
                        // Parsing response json to list
                        try {
                            // The size is taken before appending, so the notified range covers
                            // only new rows. With 10 posts held and 10 parsed, it is the 10 rows
                            // from position 10.
                            mPreviousSize = posts.size();
                            posts.addAll(Post.parseList(response));
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        }

                    } finally {
                        // In finally, so the spinner stops even when parsing throws something
                        // other than JSONException.
                        stopRefreshing(NewsListFragment.this);
                    }

                    // Notify posts list changes
                    try {
                        // The catch covers an adapter that is still null because the view was
                        // never created.
                        adapter.notifyItemRangeInserted(mPreviousSize, posts.size() - mPreviousSize);
                    } catch (NullPointerException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            };

    /**
     * Error Listener for posts Network Request
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                // getString throws IllegalStateException once the fragment is detached, which the
                // catch absorbs.
                Log.d(TAG, getString(R.string.connection_error_msg)
                        + error.toString());
            } catch (NullPointerException | IllegalStateException e) {
                Log.e(TAG, e.toString());
            } finally {
                // Runs in finally, so the spinner stops even when the message cannot be built.
                stopRefreshing(NewsListFragment.this);
            }
        }
    };
}
