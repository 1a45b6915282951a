package app.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.radio.TempoNewsInterface;
import app.model.Post;
import app.model.RadioBanner;
import app.model.RadioView;
import app.util.AppUtils;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment pages through a post list and shows a rotating banner.
 */
public class PostPagerFragment extends Fragment {
    public static final String TAG = PostPagerFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys: param1 holds an optional post list, param2 the starting page, param3 the
     * toolbar title id, and param4 the category slug.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    // Layout references
    public View rootView;
    public ViewPager viewPager;
    public ImageView bannerImageView;
    public PostPagerAdapter pagerAdapter;
    // Manage Layout reference
    public TempoNewsInterface listener;
    // Fragment parameters
    public ArrayList<Post> posts;
    public int currentPosition;
    public int toolbarTitle;
    public String slug;
    // Banner
    public String bannerLink;
    public List<RadioBanner> banners = new ArrayList<>();
    /**
     * Only one BannerRotator may run at a time. Later banner responses start threads that find the
     * lock taken and return at once.
     */
    public Lock lock = new ReentrantLock();
    /**
     * True when no list was passed. The posts are then fetched from the network in onCreateView.
     */
    public boolean needsFetch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a passed list, an empty list is created and kept. postsListener refills that
            // same object, which the pager adapter also holds.
            if (getArguments().getSerializable(ARG_PARAM1) != null) {
                needsFetch = false;
                posts = (ArrayList<Post>) getArguments().getSerializable(ARG_PARAM1);
            } else {
                needsFetch = true;
                posts = new ArrayList<>();
            }
            currentPosition = getArguments().getInt(ARG_PARAM2);
            toolbarTitle = getArguments().getInt(ARG_PARAM3);
            slug = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_post_view_pager, container, false);

        bannerImageView = rootView.findViewById(R.id.home_banner_imageview);

        Bundle bundle = null;
        if (slug != null) {
            bundle = new Bundle();
            bundle.putString("category", slug);
        }

        // Logged even without a slug, with a null bundle.
        TempoNewsApplication.logFirebaseEvent("NEWS_read", bundle);

        Log.d(TAG, "onCreateView mCurrentPosition " + currentPosition);
        Log.d(TAG, "onCreateView mToolbarTitle " + toolbarTitle);
        Log.d(TAG, "onCreateView mSlug " + slug);
        pagerAdapter = new PostPagerAdapter(getChildFragmentManager(), posts);

        viewPager = rootView.findViewById(R.id.post_details_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        // Opens on the page given in the arguments. If the list is still being fetched,
        // postsListener applies currentPosition again once posts arrive.
        viewPager.setCurrentItem(currentPosition);

        // Show Complete NewsList only on Need Fetch only if !null
        if (needsFetch && slug != null) {
            RadioView radio = TempoNewsApplication.radioConfig.findViewByTitle(slug);

            if (radio != null && radio.url != null) {
                String requestUrl = "";
                // Home cover list fetch from api
                if (slug.equals("Home")) {
                    // The setting temponews.portal.address points the app at another portal.
                    requestUrl = System.getProperty("temponews.portal.address",
                            "https://portal.example") + "/api/category/?categories=55" +
                            "&page=1&limit=5";
                } else {
                    // Only the first page is fetched here, and radio.url must already hold a query
                    // string.
                    requestUrl = radio.url + "&page=1";
                }

                Log.d(TAG, "getPostList GetUrl " + requestUrl);
                TempoNewsApplication.requestJsonArray(requestUrl, postsListener, errorListener);
            }
        }

        String requestUrl = TempoNewsApplication.radioConfig.getBannersUrl();
        Log.d(TAG, "volleyGetBannerList bannersUrl" + requestUrl);

        // Banners are fetched independently of the posts. With no banners URL, the banner view
        // stays as the layout left it.
        if (requestUrl != null && !requestUrl.equals("")) {
            Log.d(TAG, "volleyGetBannerList GetUrl " + requestUrl);
            TempoNewsApplication.requestJsonObject(requestUrl, bannersListener, errorListener);
        }


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Pause method
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    /**
     * Resuming method
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Passes the toolbar title id to the host on every resume.
        listener.selectItem(toolbarTitle);
    }

    /**
     * Common on Attach method
     * @param context: Activity from where instantiated fragment
     */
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
     * Post Pager Fragment adapter
     */
    public class PostPagerAdapter extends FragmentStatePagerAdapter {
        public Fragment fragment;
        public ArrayList<Post> posts;

        /**
         * Common Adapter constructor
         * @param fm: Fragment Manager
         * @param posts: post List to create view for
         */
        public PostPagerAdapter(FragmentManager fm, ArrayList<Post> posts) {
            super(fm);
            this.posts = posts;
        }

        /**
         * Return fragment number
         * @return total fragments number
         */
        @Override
        public int getCount() {
            return posts.size();
        }

        /**
         * The page shows the post at that position, with the post's categories as its tag.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment page = new PostDetailsFragment();
            Bundle args = new Bundle();
            args.putSerializable("param1", posts.get(position));
            args.putInt("param2", position);
            args.putString("param3", posts.get(position).categories);
            page.setArguments(args);
            return page;
        }
    }

    /**
     * Sizes the banner, makes taps open bannerLink, reveals the view and starts rotation. Does
     * nothing when there are no banners or the fragment is no longer attached.
     */
    public void showBanner() {
            boolean bannersThere = (banners != null && !banners.isEmpty());
            // A response that arrives after the fragment was detached shows nothing.
            if (!bannersThere || getActivity() == null) {
                return;
            }

            // The height is 0.1666 (about a sixth) of what dpToPx returns for the smallest screen
            // width; a result of 1080 gives 179.
            int smallestWidth = getResources().
                    getConfiguration().smallestScreenWidthDp;
            int dp = AppUtils.dpToPx(smallestWidth, getContext());
            bannerImageView.getLayoutParams().height =
                    (int)(dp * 0.1666);

            // scaling for tablets
            if (AppUtils.isTablet()) {
                bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TempoNewsApplication.logFirebaseEvent("BANNER_open_link", null);
                    // bannerLink holds the link of the last banner whose image finished loading,
                    // so a tap before the first load passes null.
                    listener.getPresenter().openUrl(bannerLink);
                }
            });

            // Show banner
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerImageView.setVisibility(View.VISIBLE);
                }
            });

            // Fallback number of seconds for banners whose own timer is 0.
            Integer interval = TempoNewsApplication.radioConfig.getBannerTimeout();

            // Rotate Banners
            Runnable runnable = new BannerRotator(this, interval);
            // Rotation sleeps between banners, so it runs on its own thread and posts each switch
            // to the UI thread.
            Thread thread = new Thread(runnable);
            thread.start();
    }

    public Response.Listener<JSONArray> postsListener = new Response.Listener<JSONArray>() {
        @Override
        public void onResponse(JSONArray response) {
            // Parsing response json to list
            try {
                // Clearing first makes a repeated response replace the list instead of duplicating
                // it. If parsing throws, the list stays empty.
                posts.clear();
                posts.addAll(Post.parseList(response));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }

            // Notify posts list changes
            try {
                // The adapter holds this same list, so it must be notified after every change to
                // it.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentPosition);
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
                Log.d(TAG, getString(R.string.connection_error_msg)
                        + error.toString());
            } catch (NullPointerException | IllegalStateException e) {
                Log.e(TAG, e.toString());
            }
        }
    };

    public Response.Listener<JSONObject> bannersListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.d(TAG, "getBannersListener Get Response " + response.toString());
            try {
                // List of the new banners to be shown in slider
                // Each response replaces the whole banner list. showBanner runs again, and the
                // lock keeps rotation to a single thread. The rotator reads the list under the
                // list's own lock.
                synchronized (banners) {
                    banners.clear();
                    banners.addAll(RadioBanner.parseList(response, "news"));
                }

                if (banners != null && !banners.isEmpty()) {
                    showBanner();
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }
    };

    /**
     * Cycles through banners, sleeping each banner's timer in seconds, or interval when the timer
     * is 0. A timer of 0 with interval 5 gives 5000 ms.
     */
    class BannerRotator implements Runnable {
        private final PostPagerFragment fragment;
        private final Integer interval;

        BannerRotator(PostPagerFragment fragment, Integer interval) {
            this.fragment = fragment;
            this.interval = interval;
        }

        @Override
        public void run() {
            // Not already rotating
            if (fragment.lock.tryLock()) {
                try {
                    // Loops for as long as two or more banners exist and the fragment is
                    // attached. Returning, an interrupt or any exception ends it, and finally then
                    // releases the lock.
                    while(true) {
                        int i = 0;
                        do {
                            // Switch to the i banner
                            FragmentActivity activity = fragment.getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new BannerSwitchTask(this, i));

                            // Stay on banner for requested seconds
                            try {
                                Integer timer;
                                // A new response that left fewer banners starts the rotation
                                // over; one that left none ends it.
                                synchronized (fragment.banners) {
                                    if (fragment.banners.isEmpty()) {
                                        return;
                                    }
                                    if (i >= fragment.banners.size()) {
                                        i = 0;
                                    }
                                    timer = fragment.banners.get(i).timer;
                                }
                                Thread.sleep(((timer == 0) ? this.interval : timer) * 1000);
                            } catch (InterruptedException e) {
                                Log.e(TAG, e.toString());
                                return;
                            }

                            i++;

                            // Skip banners loop if there is only one
                            if (fragment.banners.size() <= 1) {
                                return;
                            }
                        } while (i < fragment.banners.size());
                    }

                } finally {
                    fragment.lock.unlock();
                }
            }
        }

        class BannerSwitchTask implements Runnable {
            private final BannerRotator rotator;
            private final int index;

            BannerSwitchTask(BannerRotator rotator, int index) {
                this.rotator = rotator;
                this.index = index;
            }

            @Override
            public void run() {
                // Runs on the UI thread. If the fragment was detached, or a new response left no
                // banner at index, before the task ran, nothing is loaded.
                FragmentActivity activity = rotator.fragment.getActivity();
                if (activity == null || index >= rotator.fragment.banners.size()) {
                    return;
                }

                // Loads through the activity's request manager and cross-fades over 100 ms.
                Glide
                        .get(activity)
                        .getRequestManagerRetriever()
                        .get(activity)
                        .load(rotator.fragment.banners.get(index).
                                imageUrl)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .listener(new ImageLoadListener(this))
                        .into(rotator.fragment.bannerImageView);
            }

            class ImageLoadListener implements RequestListener<Drawable> {
                private final BannerSwitchTask switchTask;

                ImageLoadListener(BannerSwitchTask switchTask) {
                    this.switchTask = switchTask;
                }

                @Override
                public boolean onLoadFailed(GlideException e,
                                 Object model, Target<Drawable> target,
                                 boolean isFirstResource) {
                    // Returning false lets Glide go on with its normal failure handling;
                    // bannerLink keeps its previous value.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                 Target<Drawable> target, DataSource dataSource,
                                 boolean isFirstResource) {

                    // Setting click link for current loaded banner, while the list still holds it
                    if (switchTask.index < switchTask.rotator.fragment.banners.size()) {
                        switchTask.rotator.fragment.bannerLink =
                                switchTask.rotator.fragment.banners.get(this.switchTask.index).link;
                    }

                    // Returning false lets Glide set the drawable on the target as usual.
                    return false;
                }
            }
        }
    }
}
