/*
 * Builds the home screen: news sections shown in RecyclerViews and a banner that rotates on a
 * background thread. onCreateView inflates the layout, hides the sections and wires one
 * PostAdapter per RecyclerView over the item-list fields. It then either redisplays those lists,
 * when they were fetched under five minutes ago, or requests the home JSON; it also requests the
 * banner JSON each time. homeListListener refills each list from its own key and reveals its
 * section. bannersListener refills banners and calls showBanners, which starts a BannerRotator;
 * the rotator and the image loaders it posts read banners and write bannerLink. The host context
 * must implement TempoNewsInterface.
 */
package app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

import app.radio.TempoNewsInterface;
import app.model.Post;
import app.model.RadioBanner;
import app.model.RadioView;
import app.news.list.PostAdapter;
import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment

{

    /**
     * Log tag for this class, also used by BannerRotator when its sleep is interrupted.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * 300 * 1000 = 300000 ms, five minutes of SystemClock.uptimeMillis; onCreateView reuses the
     * cached lists only within this window after the last request.
     */
    public static final long REFRESH_INTERVAL_MS = 300 * 1000L;
    /**
     * At 1 or less every section gets a LinearLayoutManager; above 1 each gets a GridLayoutManager
     * with this many columns.
     */
    public int columnCount = 1;
    /**
     * Held by a BannerRotator for its whole loop. A rotator started while another holds it fails
     * tryLock and returns at once, so repeated showBanners calls do not stack rotations.
     */
    public Lock loadLock = new ReentrantLock();
    /**
     * Taken from the inflated root view in onCreateView and used to build the layout managers.
     */
    public Context context;
    /**
     * Inflated anew in each onCreateView; the section and banner views are looked up from it.
     */
    public View rootView;
    /**
     * Set in onAttach and cleared in onDetach; onResume and the banner click use it, and it is
     * passed to every PostAdapter.
     */
    public TempoNewsInterface tempoNewsHost;
    /**
     * Each section has a RecyclerView, its adapter and the LinearLayout that wraps it. The
     * sections suffixed 2 show the same item list as their partner, with another item layout and
     * other int arguments to PostAdapter.
     */
    public RecyclerView homeSliderRecyclerView;
    public RecyclerView.Adapter homeSliderAdapter;
    public LinearLayout homeSliderLayout;
    public RecyclerView cronacaRecyclerView;
    public RecyclerView.Adapter cronacaAdapter;
    public LinearLayout cronacaLayout;
    public RecyclerView cronaca2RecyclerView;
    public RecyclerView.Adapter cronaca2Adapter;
    public LinearLayout cronaca2Layout;
    public RecyclerView segnalazioniRecyclerView;
    public RecyclerView.Adapter segnalazioniAdapter;
    public LinearLayout segnalazioniLayout;
    public RecyclerView saluteRecyclerView;
    public RecyclerView.Adapter saluteAdapter;
    public LinearLayout saluteLayout;
    public RecyclerView salute2RecyclerView;
    public RecyclerView.Adapter salute2Adapter;
    public LinearLayout salute2Layout;
    public RecyclerView ambienteRecyclerView;
    public RecyclerView.Adapter ambienteAdapter;
    public LinearLayout ambienteLayout;
    public RecyclerView ambiente2RecyclerView;
    public RecyclerView.Adapter ambiente2Adapter;
    public LinearLayout ambiente2Layout;
    public RecyclerView sportRecyclerView;
    public RecyclerView.Adapter sportAdapter;
    public LinearLayout sportLayout;
    public RecyclerView rubricheRecyclerView;
    public RecyclerView.Adapter rubricheAdapter;
    public LinearLayout rubricheLayout;
    public RecyclerView rubriche2RecyclerView;
    public RecyclerView.Adapter rubriche2Adapter;
    public LinearLayout rubriche2Layout;

    /**
     * Uptime of the last home request, null until the first; it is set when the request is sent,
     * not when the reply arrives.
     */
    public Long lastHomeFetchTime;
    /**
     * showBanners sets its height, click and visibility; BannerImageLoader loads each banner image
     * into it.
     */
    public ImageView bannerImageView;
    /**
     * Written by BannerImageListener when a banner image finishes loading and read by the banner
     * click; null until the first image loads.
     */
    public String bannerLink;
    /**
     * Shared with the rotator thread. bannersListener refills it and BannerRotator reads it while
     * synchronized on this list object, so the field must keep pointing at the same list.
     */
    public List<RadioBanner> banners = new ArrayList<>();
    /**
     * These lists are fields, so they persist across calls to onCreateView. That is what lets the
     * cache check there redisplay them without a new request.
     */
    public ArrayList<Post> homeSliderItems = new ArrayList<>();
    /**
     * cronacaItems, saluteItems, ambienteItems and rubricheItems each feed two adapters, so one
     * refill shows in both sections.
     */
    public ArrayList<Post> cronacaItems = new ArrayList<>();
    public ArrayList<Post> segnalazioniItems = new ArrayList<>();
    public ArrayList<Post> saluteItems = new ArrayList<>();
    public ArrayList<Post> ambienteItems = new ArrayList<>();
    public ArrayList<Post> sportItems = new ArrayList<>();
    public ArrayList<Post> rubricheItems = new ArrayList<>();
    // Volley Listeners
    public Response.Listener<JSONObject> homeListListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // Each section runs in two try blocks: the first clears, parses and reveals, the
            // second updates the adapters. A JSONException for one key only skips that section's
            // reveal.
            try {
                homeSliderItems.clear();
                homeSliderItems.addAll(
                        Post.parseListFromObject(jsonObject, "55"));
                // Reached only when parsing succeeded, so the slider is revealed only with a
                // freshly parsed list.
                homeSliderLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            // Calling updateItems on a null adapter throws NullPointerException, which is logged
            // so the remaining sections still update.
            try {
                ((PostAdapter) homeSliderAdapter).updateItems(homeSliderItems);
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }

            try {
                // If key "19" fails to parse, cronacaItems stays empty, both cronaca layouts stay
                // GONE as set in onCreateView, and both adapters still receive the empty list.
                cronacaItems.clear();
                cronacaItems.addAll(
                        Post.parseListFromObject(jsonObject, "19"));
                cronacaLayout.setVisibility(View.VISIBLE);
                cronaca2Layout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                ((PostAdapter) cronacaAdapter).updateItems(cronacaItems);
                ((PostAdapter) cronaca2Adapter).updateItems(cronacaItems);
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }

            try {
                segnalazioniItems.clear();
                segnalazioniItems.addAll(
                        Post.parseListFromObject(jsonObject, "66"));
                segnalazioniLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                ((PostAdapter) segnalazioniAdapter).updateItems(segnalazioniItems);
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }

            try {
                saluteItems.clear();
                saluteItems.addAll(Post.parseListFromObject(jsonObject,
                        "27"));
                saluteLayout.setVisibility(View.VISIBLE);
                salute2Layout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                ((PostAdapter) saluteAdapter).updateItems(saluteItems);
                ((PostAdapter) salute2Adapter).updateItems(saluteItems);
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }

            try {
                ambienteItems.clear();
                ambienteItems.addAll(Post.parseListFromObject(jsonObject, "24"));
                ambienteLayout.setVisibility(View.VISIBLE);
                ambiente2Layout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                ((PostAdapter) ambienteAdapter).updateItems(ambienteItems);
                ((PostAdapter) ambiente2Adapter).updateItems(ambienteItems);
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }

            try {
                sportItems.clear();
                sportItems.addAll(Post.parseListFromObject(jsonObject, "31"));
                sportLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                ((PostAdapter) sportAdapter).updateItems(sportItems);
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }

            try {
                rubricheItems.clear();
                rubricheItems.addAll(Post.parseListFromObject(jsonObject, "47"));
                rubricheLayout.setVisibility(View.VISIBLE);
                rubriche2Layout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                ((PostAdapter) rubricheAdapter).updateItems(rubricheItems);
                ((PostAdapter) rubriche2Adapter).updateItems(rubricheItems);
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }

        }
    };
    public Response.Listener<JSONObject> bannersListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            Log.d(TAG, "getBannersListener Get Response " + jsonObject.toString());
            try {
                // Cleared first, so a failed parse leaves no banners and showBanners is not
                // called. A running BannerRotator reads the list under the same lock.
                synchronized (banners) {
                    banners.clear();
                    // addAll runs inside the lock, so the rotator never reads a half-filled list.
                    banners.addAll(RadioBanner.parseList(jsonObject, "home"));
                }
                // Every successful non-empty reply calls showBanners again. Its new rotator thread
                // exits when loadLock is held, and the running rotator picks up the new list after
                // its current sleep.
                if (banners!=null && !banners.isEmpty())
                    showBanners();
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }
    };
    /**
     * Request failures are only logged. Sections hidden in onCreateView stay hidden. The catch
     * covers the message lookup itself failing.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            try {
                // getString throws IllegalStateException when the fragment is not attached to a
                // context.
                Log.d(TAG, getString(R.string.connection_error_msg) + volleyError.toString());
            } catch (NullPointerException | IllegalStateException e) {
                Log.e(TAG, e.toString());
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HomeFragment() {
    }

    /**
     * Sizes the banner, wires its click, makes it visible and starts rotation. Returns without
     * doing anything when there are no banners or the fragment is no longer attached.
     */
    public void showBanners() {
        if (!(banners!=null && !banners.isEmpty()) || getActivity() == null)
            return;
        // Width comes from smallestScreenWidthDp, so it does not change with rotation.
        int screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        int bannerWidth = AppUtils.dpToPx(screenWidthDp, getContext());
        // Height is about one sixth of the width: if dpToPx gives 1080 px, 0.1666 * 1080 =
        // 179.928, cast down to 179.
        int bannerHeight = (int)(0.1666 * bannerWidth);
        ViewGroup.LayoutParams params = bannerImageView.getLayoutParams();
        // The height is written into the view's existing LayoutParams object; the width stays as
        // the layout sets it.
        params.height = bannerHeight;
        // On tablets, FIT_CENTER keeps the whole image inside the banner height.
        if (AppUtils.isTablet())
            bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempoNewsApplication.logFirebaseEvent("BANNER_open_link", null);
                // Opens whatever bannerLink holds at click time, that is, the link of the last
                // banner whose image loaded.
                tempoNewsHost.getPresenter().openUrl(bannerLink);
            }
        });

        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the visibility change is routed to the UI thread; the sizing and click
                // wiring above run on the caller's thread.
                bannerImageView.setVisibility(View.VISIBLE);
            }
        });

        // Seconds, since BannerRotator multiplies it by 1000; used for any banner whose own timer
        // is 0.
        Integer bannerDefaultDelay = TempoNewsApplication.radioConfig.getBannerTimeout();
        BannerRotator bannerRotator = new BannerRotator(this, bannerDefaultDelay);
        // A new thread is started per call; a thread that finds loadLock held returns without
        // rotating.
        new Thread(bannerRotator).start();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Importa gli argomenti
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            int mParam2 = getArguments().getInt("param2");
        }
        Log.d(TAG, "onCreate 0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        context = rootView.getContext();
        Log.d(TAG, "onCreate 1");

        bannerImageView = rootView.findViewById(R.id.home_banner_imageview);

        homeSliderLayout = rootView.findViewById(R.id.homeslider_layout);
        cronacaLayout = rootView.findViewById(R.id.cronaca_layout);
        cronaca2Layout = rootView.findViewById(R.id.cronaca2_layout);
        segnalazioniLayout = rootView.findViewById(R.id.segnalazioni_layout);
        saluteLayout = rootView.findViewById(R.id.salute_layout);
        salute2Layout = rootView.findViewById(R.id.salute2_layout);
        ambienteLayout = rootView.findViewById(R.id.ambiente_layout);
        ambiente2Layout = rootView.findViewById(R.id.ambiente2_layout);
        sportLayout = rootView.findViewById(R.id.sport_layout);
        rubricheLayout = rootView.findViewById(R.id.rubriche_layout);
        rubriche2Layout = rootView.findViewById(R.id.rubriche2_layout);

        // Sections stay hidden until their data arrives; homeSliderLayout is not hidden here and
        // keeps the visibility from the layout file.
        cronacaLayout.setVisibility(View.GONE);
        cronaca2Layout.setVisibility(View.GONE);
        segnalazioniLayout.setVisibility(View.GONE);
        saluteLayout.setVisibility(View.GONE);
        salute2Layout.setVisibility(View.GONE);
        ambienteLayout.setVisibility(View.GONE);
        ambiente2Layout.setVisibility(View.GONE);
        sportLayout.setVisibility(View.GONE);
        rubricheLayout.setVisibility(View.GONE);
        rubriche2Layout.setVisibility(View.GONE);

        Log.d(TAG, "onCreate 2");

        // One LayoutManager per RecyclerView, since a LayoutManager already attached to one
        // RecyclerView is rejected by another.
        RecyclerView.LayoutManager homeSliderLayoutManager = null, cronacaLayoutManager =null,cronaca2LayoutManager =null, segnalazioniLayoutManager=null, saluteLayoutManager=null, salute2LayoutManager=null, ambienteLayoutManager=null, ambiente2LayoutManager=null, sportLayoutManager=null, rubricheLayoutManager=null, rubriche2LayoutManager=null;
        if (columnCount <= 1) {
            homeSliderLayoutManager =  new LinearLayoutManager(context);
            cronacaLayoutManager =  new LinearLayoutManager(context);
            cronaca2LayoutManager =  new LinearLayoutManager(context);
            segnalazioniLayoutManager =  new LinearLayoutManager(context);
            saluteLayoutManager =  new LinearLayoutManager(context);
            salute2LayoutManager =  new LinearLayoutManager(context);
            ambienteLayoutManager =  new LinearLayoutManager(context);
            ambiente2LayoutManager =  new LinearLayoutManager(context);
            sportLayoutManager =  new LinearLayoutManager(context);
            rubricheLayoutManager =  new LinearLayoutManager(context);
            rubriche2LayoutManager =  new LinearLayoutManager(context);

        } else {
            homeSliderLayoutManager = new GridLayoutManager(context, columnCount);
            cronacaLayoutManager =  new GridLayoutManager(context, columnCount);
            cronaca2LayoutManager =  new GridLayoutManager(context, columnCount);
            segnalazioniLayoutManager =  new GridLayoutManager(context, columnCount);
            saluteLayoutManager =  new GridLayoutManager(context, columnCount);
            salute2LayoutManager =  new GridLayoutManager(context, columnCount);
            ambienteLayoutManager =  new GridLayoutManager(context, columnCount);
            ambiente2LayoutManager =  new GridLayoutManager(context, columnCount);
            sportLayoutManager =  new GridLayoutManager(context, columnCount);
            rubricheLayoutManager =  new GridLayoutManager(context, columnCount);
            rubriche2LayoutManager =  new GridLayoutManager(context, columnCount);
        }

        // Adapters are built over the item-list fields, which survive view recreation, so cached
        // items are available to the new views at once.
        homeSliderAdapter = new PostAdapter(homeSliderItems, tempoNewsHost, R.layout.fragment_homeslider_item, "Home",0,5);
        homeSliderRecyclerView = rootView.findViewById(R.id.homeslider_recycler_view);
        homeSliderRecyclerView.setLayoutManager(homeSliderLayoutManager);
        homeSliderRecyclerView.setAdapter(homeSliderAdapter);

        // Cronaca and cronaca2 pair fragment_cronaca_item with fragment_segnalazioni_item and int
        // arguments 0,1 with 1,5; salute, ambiente and rubriche repeat this pairing.
        cronacaAdapter = new PostAdapter(cronacaItems, tempoNewsHost, R.layout.fragment_cronaca_item, "Cronaca",0,1);
        cronacaRecyclerView = rootView.findViewById(R.id.cronaca_list_recycler_view);
        cronacaRecyclerView.setLayoutManager(cronacaLayoutManager);
        cronacaRecyclerView.setAdapter(cronacaAdapter);
        cronaca2Adapter = new PostAdapter(cronacaItems, tempoNewsHost, R.layout.fragment_segnalazioni_item, "Cronaca", 1,5);
        cronaca2RecyclerView = rootView.findViewById(R.id.cronaca2_list_recycler_view);
        cronaca2RecyclerView.setLayoutManager(cronaca2LayoutManager);
        cronaca2RecyclerView.setAdapter(cronaca2Adapter);

        segnalazioniAdapter = new PostAdapter(segnalazioniItems, tempoNewsHost, R.layout.fragment_segnalazioni_item,"Segnalazioni",0,5);
        segnalazioniRecyclerView = rootView.findViewById(R.id.segnalazioni_list_recycler_view);
        segnalazioniRecyclerView.setLayoutManager(segnalazioniLayoutManager);
        segnalazioniRecyclerView.setAdapter(segnalazioniAdapter);

        saluteAdapter = new PostAdapter(saluteItems, tempoNewsHost, R.layout.fragment_cronaca_item, "Salute",0,1);
        saluteRecyclerView = rootView.findViewById(R.id.salute_list_recycler_view);
        saluteRecyclerView.setLayoutManager(saluteLayoutManager);
        saluteRecyclerView.setAdapter(saluteAdapter);
        salute2Adapter = new PostAdapter(saluteItems, tempoNewsHost, R.layout.fragment_segnalazioni_item, "Salute", 1,5);
        salute2RecyclerView = rootView.findViewById(R.id.salute2_list_recycler_view);
        salute2RecyclerView.setLayoutManager(salute2LayoutManager);
        salute2RecyclerView.setAdapter(salute2Adapter);

        ambienteAdapter = new PostAdapter(ambienteItems, tempoNewsHost, R.layout.fragment_cronaca_item, "Ambiente",0,1);
        ambienteRecyclerView = rootView.findViewById(R.id.ambiente_list_recycler_view);
        ambienteRecyclerView.setLayoutManager(ambienteLayoutManager);
        ambienteRecyclerView.setAdapter(ambienteAdapter);
        ambiente2Adapter = new PostAdapter(ambienteItems, tempoNewsHost, R.layout.fragment_segnalazioni_item, "Ambiente", 1,5);
        ambiente2RecyclerView = rootView.findViewById(R.id.ambiente2_list_recycler_view);
        ambiente2RecyclerView.setLayoutManager(ambiente2LayoutManager);
        ambiente2RecyclerView.setAdapter(ambiente2Adapter);


        // Sport has no partner section and uses the segnalazioni item layout with arguments 0,5.
        sportAdapter = new PostAdapter(sportItems, tempoNewsHost, R.layout.fragment_segnalazioni_item, "sport",0,5);
        sportRecyclerView = rootView.findViewById(R.id.sport_list_recycler_view);
        sportRecyclerView.setLayoutManager(sportLayoutManager);
        sportRecyclerView.setAdapter(sportAdapter);


        rubricheAdapter = new PostAdapter(rubricheItems, tempoNewsHost, R.layout.fragment_cronaca_item, "Rubriche",0,1);
        rubricheRecyclerView = rootView.findViewById(R.id.rubriche_list_recycler_view);
        rubricheRecyclerView.setLayoutManager(rubricheLayoutManager);
        rubricheRecyclerView.setAdapter(rubricheAdapter);
        rubriche2Adapter = new PostAdapter(rubricheItems, tempoNewsHost, R.layout.fragment_segnalazioni_item, "Rubriche", 1,5);
        rubriche2RecyclerView = rootView.findViewById(R.id.rubriche2_list_recycler_view);
        rubriche2RecyclerView.setLayoutManager(rubriche2LayoutManager);
        rubriche2RecyclerView.setAdapter(rubriche2Adapter);

        Log.d(TAG, "onCreate 3");

        // Without a "Home" view or its url no home request is made, and the hidden sections stay
        // hidden.
        RadioView radioView = TempoNewsApplication.radioConfig.findViewByTitle("Home");
        if (radioView != null && radioView.url != null) {
            Log.d(TAG, "onCreate 4");

            // Uptime pauses in deep sleep, so time the device spent asleep does not count toward
            // the refresh window.
            long currentTime =  SystemClock.uptimeMillis();
            // Reuse needs a non-empty slider list, a previous request and at most five minutes
            // since it. Example: request at uptime 1000000 ms; a view created at 1200000 is within
            // 1300000 and reuses, one at 1400000 fetches again. An empty slider list always
            // fetches.
            if ((!homeSliderItems.isEmpty() && lastHomeFetchTime != null) && (currentTime <= lastHomeFetchTime + REFRESH_INTERVAL_MS)) {
                Log.d(TAG, "getHomeList exit");
                // Every section is revealed here, including any whose list is empty.
                homeSliderLayout.setVisibility(View.VISIBLE);
                cronacaLayout.setVisibility(View.VISIBLE);
                cronaca2Layout.setVisibility(View.VISIBLE);
                segnalazioniLayout.setVisibility(View.VISIBLE);
                saluteLayout.setVisibility(View.VISIBLE);
                salute2Layout.setVisibility(View.VISIBLE);
                ambienteLayout.setVisibility(View.VISIBLE);
                ambiente2Layout.setVisibility(View.VISIBLE);
                sportLayout.setVisibility(View.VISIBLE);
                rubricheLayout.setVisibility(View.VISIBLE);
                rubriche2Layout.setVisibility(View.VISIBLE);
                // load old content
                try {
                    ((PostAdapter) homeSliderAdapter).updateItems(homeSliderItems);
                    ((PostAdapter) cronacaAdapter).updateItems(cronacaItems);
                    ((PostAdapter) cronaca2Adapter).updateItems(cronacaItems);
                    ((PostAdapter) segnalazioniAdapter).updateItems(segnalazioniItems);
                    ((PostAdapter) saluteAdapter).updateItems(saluteItems);
                    ((PostAdapter) salute2Adapter).updateItems(saluteItems);
                    ((PostAdapter) ambienteAdapter).updateItems(ambienteItems);
                    ((PostAdapter) ambiente2Adapter).updateItems(ambienteItems);
                    ((PostAdapter) sportAdapter).updateItems(sportItems);
                    ((PostAdapter) rubricheAdapter).updateItems(rubricheItems);
                    ((PostAdapter) rubriche2Adapter).updateItems(rubricheItems);
                } catch (NullPointerException e) {
                    Log.e(TAG, e.toString());
                }
            } else {
                // Stamped before the reply arrives; a failed request leaves the slider list
                // unchanged, so if it was empty the next onCreateView fetches again.
                lastHomeFetchTime = currentTime;

                // The page parameter is joined with &, so the configured url is expected to
                // already carry a query string.
                String GetUrl = radioView.url + "&page=1";
                Log.d(TAG, "getHomeList GetUrl " + GetUrl);
                TempoNewsApplication.requestJsonObject(GetUrl, homeListListener, errorListener);
            }
        }


        // Banners are requested on every view creation, with no cache check; a null or empty url
        // skips the request.
        String bannersUrl = TempoNewsApplication.radioConfig.getBannersUrl();
        Log.d(TAG, "volleyGetBannerList bannersUrl"+ bannersUrl);
        if (bannersUrl!=null && !bannersUrl.equals("")) {
            Log.d(TAG, "volleyGetBannerList GetUrl " + bannersUrl);
            // bannersListener fills banners and starts rotation; failures are only logged.
            TempoNewsApplication.requestJsonObject(bannersUrl, bannersListener, errorListener);
        }
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference taken in onAttach.
        tempoNewsHost = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only logs. A running BannerRotator continues until the activity is gone, the
        // banner list empties or holds one banner, or its thread is interrupted.
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onAttach runs before onResume, so tempoNewsHost is set here; the host's refresh is
        // called on every resume.
        tempoNewsHost.refresh();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement TempoNewsInterface. Any other context fails
        // immediately with a RuntimeException.
        if (context instanceof TempoNewsInterface) {
            tempoNewsHost = (TempoNewsInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement TempoNewsInterface");
        }
    }

}
