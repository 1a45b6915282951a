/*
 * Hosts every screen of the app in one fragment container, with a navigation drawer and a toolbar.
 * Startup waits on a static init status: onPostCreate starts initWaitRunnable, which checks the
 * status every 100 ms and shows the home fragment once loading is done, and onDestroy stops it.
 * Drawer taps and the mail menu item build news list, web or contact fragments and pass them to
 * showFragment, which swaps the container and pushes a back-stack entry. onBackPressed pops
 * entries but sends the user to the launcher rather than emptying the stack, and the toolbar
 * methods post title and logo changes to the main thread.
 */
package com.telvenia.temponews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mumble.nooko.iltempo.R;

import app.radio.TempoNewsInterface;
import app.contacts.ContactFragment;
import app.contacts.HomeFragment;
import app.contacts.NewsListFragment;
import app.contacts.WebFragment;
import app.model.RadioView;
import app.util.UrlOpener;

/**
 * Through TempoNewsInterface it offers fragment swapping, toolbar title changes and the shared
 * UrlOpener.
 */
public class MainActivity extends AppCompatActivity implements TempoNewsInterface {
    public static final String TAG = MainActivity.class.getSimpleName();
    public Toolbar toolbar;
    /**
     * Created in onCreate and returned by getPresenter, so it is null before onCreate has run.
     */
    public UrlOpener mainHelper;

    /**
     * Created together with the activity on the main thread, so the polling runnable runs there
     * and may commit fragment transactions.
     */
    public Handler handler = new Handler();
    /**
     * Polls the static init status every 100 ms on this activity's handler and stops rescheduling
     * only on DONE while the activity's state is not saved; onDestroy removes it.
     */
    public Runnable initWaitRunnable = new Runnable() {
        @Override
        public void run() {
            // After the state is saved (the app is in the background) a commit would throw, so
            // polling goes on until the activity is back.
            if (TempoNewsApplication.initStatus == TempoNewsApplication.InitStatus.DONE
                    && !getSupportFragmentManager().isStateSaved()) {
                Log.d(TAG, "Waiting for initialization 3A initStatus "+TempoNewsApplication.initStatus);
                // Home is shown without animation and put on the back stack, so it becomes the
                // first stack entry that onBackPressed counts on. Not posting the runnable again
                // ends the polling.
                showFragment(new HomeFragment(), 0, false, true);
            } else if (TempoNewsApplication.initStatus == TempoNewsApplication.InitStatus.ERROR) {
                Log.d(TAG, "Waiting for initialization 3B initStatus "+TempoNewsApplication.initStatus);
                // The error is turned back into PROGRESS and polling goes on, so home appears only
                // after a later DONE and no error screen is shown.
                TempoNewsApplication.initStatus = TempoNewsApplication.InitStatus.PROGRESS;
                handler.postDelayed(initWaitRunnable, 100);
            } else {
                Log.d(TAG, "Waiting for initialization 2 initStatus "+TempoNewsApplication.initStatus);
                handler.postDelayed(initWaitRunnable, 100);
            }
        }
    };

    /**
     * Both views are found in onCreate, and showMessage and refresh check them for null before
     * use.
     */
    public TextView toolbarTitle;
    public ImageView toolbarLogo;

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Polling starts after onCreate has set up the container and toolbar, and the first check
        // runs 100 ms later.
        handler.postDelayed(initWaitRunnable, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // take its attributes.
        setTheme(R.style.Theme_TempoNews);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mainHelper = new UrlOpener(this);

        toolbar = findViewById(R.id.toolbar);
        toolbarLogo = findViewById(R.id.toolbar_logo);
        toolbarTitle = findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        // The built-in title stays hidden because titles are written into toolbarTitle by
        // showMessage.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as a drawer listener
        drawer.addDrawerListener(toggle);
        // Sync the toggle's indicator with the drawer state
        toggle.syncState();

    }

    /**
     * Maps direction to an enter and exit animation pair: 1 enters from the top, 2 from the
     * bottom, 3 from the left, 4 from the right and 5 fades in, while 0 sets no custom animation.
     * The pop animations are 0, so going back is not animated.
     */
    @Override
    public void showFragment(Fragment frag, int direction, Boolean onlyIfDifferent, Boolean addToBackStack) {
        Integer inFromDirection = null;
        Integer outFromDirection = null;
        switch (direction) {
            case 1:
                inFromDirection = R.anim.slide_in_top;
                outFromDirection = R.anim.slide_out_bottom;
                break;
            case 3:
                inFromDirection = R.anim.slide_in_left;
                outFromDirection = R.anim.slide_out_right;
                break;
            case 2:
                inFromDirection = R.anim.slide_in_bottom;
                outFromDirection = R.anim.slide_out_top;
                break;
            case 4:
                inFromDirection = R.anim.slide_in_right;
                outFromDirection = R.anim.slide_out_left;
                break;
            case 5:
                inFromDirection = R.anim.slide_fade_in;
                outFromDirection = R.anim.slide_fade_out;
                break;
        }

        // Only classes are compared. If a NewsListFragment for Cronaca is showing, a new one for
        // Sport would be dropped because both have the same class. Every caller in this class
        // passes false.
        if (onlyIfDifferent) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.anchor_point);
            if(currentFragment != null && frag.getClass().equals(currentFragment.getClass())){
                return;
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (direction != 0) {
            fragmentTransaction.setCustomAnimations(inFromDirection, outFromDirection, 0, 0);
        }
        // Replaces the fragment in the container
        fragmentTransaction.replace(R.id.anchor_point, frag, frag.getClass().getSimpleName());
        // The entry name and the fragment tag are both the simple class name, so several entries
        // can share one name.
        if(addToBackStack) fragmentTransaction.addToBackStack(frag.getClass().getSimpleName());
        // commit runs later on the main thread and throws once state is saved, which is why the
        // init poll checks isStateSaved first.
        fragmentTransaction.commit();

    }


    /**
     * The id of the tapped view picks a fragment, which replaces the current one without animation
     * and is pushed on the back stack.
     */
    public void onNavigationItemTap(View currentItem) {
        Fragment fragment = null;
        switch (currentItem.getId()) {


            // Both ids open the Carpi list.
            case R.id.nav_carpi:
            case R.id.nav_news:
                fragment = NewsListFragment.newInstance("Carpi");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_cronaca:
                fragment = NewsListFragment.newInstance("Cronaca");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_politica:
                fragment = NewsListFragment.newInstance("Politica");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_sport:
                fragment = NewsListFragment.newInstance("sport");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_viabilita:
                fragment = NewsListFragment.newInstance("Viabilità");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_economia:
                fragment = NewsListFragment.newInstance("Economia");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_istruzione:
                fragment = NewsListFragment.newInstance("Istruzione");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_salute:
                fragment = NewsListFragment.newInstance("Salute");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_ambiente:
                fragment = NewsListFragment.newInstance("Ambiente");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_archivio:
                fragment = NewsListFragment.newInstance("Archivio");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_rubriche:
                fragment = NewsListFragment.newInstance("Rubriche");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_segnalazioni:
                fragment = NewsListFragment.newInstance("Segnalazioni");
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_invia_segnalazione:

                    // If no contacts view is configured or its url is empty, the tap shows nothing
                    // and only closes the drawer.
                    RadioView contactsView = TempoNewsApplication.radioConfig.getContactsView();
                    if (contactsView != null && !contactsView.url.equals("")) {

                        // The event is logged with no parameters, just before the page is shown.
                        TempoNewsApplication.logFirebaseEvent("SEGNALAZIONE_display",null);

                        fragment = WebFragment.newInstance(contactsView.url);
                        showFragment(fragment, 0, false, true);
                    }

                break;
            case R.id.nav_social:
                 fragment = new ContactFragment();
                showFragment(fragment, 0, false, true);

                break;
            case R.id.nav_home:

                fragment = new HomeFragment();
                showFragment(fragment, 0, false, true);

                break;
        }
        // Runs for every tap, including ids that match no case.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and is only closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Log.d(TAG, "onBackPressed "+getSupportFragmentManager().getBackStackEntryCount());
            // The home fragment is the first entry. For example, home then Cronaca gives a count
            // of 2: the first back pops to home, and the second opens the launcher while this
            // activity stays alive under it.
            if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
                super.onBackPressed();
            }else{
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
            }
        }
    }

    /**
     * Inflates the toolbar menu; returning true makes it shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only action_mail is handled here, in the same way as the drawer's report item: the contacts
     * web page opens when a url exists, and true is returned either way so the tap counts as
     * consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mail:
                RadioView contactsView = TempoNewsApplication.radioConfig.getContactsView();
                if (contactsView != null && !contactsView.url.equals("")) {

                    TempoNewsApplication.logFirebaseEvent("SEGNALAZIONE_display",null);

                    WebFragment webFragment = WebFragment.newInstance(contactsView.url);
                    showFragment(webFragment, 0, false, true);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public UrlOpener getPresenter() {
        return mainHelper;
    }

    public void onDestroy() {
        super.onDestroy();
        // A destroyed activity neither polls nor shows home; its recreated one polls anew.
        handler.removeCallbacks(initWaitRunnable);
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Clearing after super drops what the framework just wrote, so a recreated activity gets
        // an empty bundle and its screen is rebuilt by the init poll.
        savedInstanceState.clear();
    }

    @Override
    public void showMessage(final String text) {
        if (toolbarTitle != null && text != null) {
            final Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbarLogo.setVisibility(View.GONE);
                    toolbarTitle.setText(text.toUpperCase());
                    // The selected state is cleared and then set again, so the view sees a change
                    // to true even if it was already selected.
                    toolbarTitle.setSelected(false);
                    toolbarTitle.setSelected(true);
                }
            });
        }
    }

    @Override
    public void refresh() {
        if (toolbarTitle != null && toolbarLogo != null) {
            final Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    toolbarLogo.setVisibility(View.VISIBLE);
                    toolbarTitle.setText("");
                }
            });
        }
    }

    @Override
    public void selectItem(int resourceId) {
        // Resource id 0 means there is no title, so the toolbar is left unchanged; any other id is
        // looked up and shown through showMessage.
        if (resourceId != 0) {
            showMessage(getString(resourceId));
        }
    }


}
