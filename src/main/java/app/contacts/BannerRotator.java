package app.contacts;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * Cycles the banners on its own thread. Timers are in seconds, so a timer of 5 waits 5000 ms.
 */
public class BannerRotator implements Runnable {

    public final HomeFragment homeFragment;
    public final Integer defaultDelay;

    @Override
    public void run() {
        // If another rotator holds loadLock, this one exits without showing anything.
        if (homeFragment.loadLock.tryLock()) {
            try {
                int index = 0;
                while (true) {
                    FragmentActivity activity = homeFragment.getActivity();
                    // A detached fragment has no activity: the rotation ends with it.
                    if (activity == null)
                        break;
                    activity.runOnUiThread(new BannerImageLoader(this, index));
                    try {
                        Integer timer;
                        // bannersListener refills the list on the UI thread under its lock; a
                        // refill that left fewer banners starts the rotation over, none ends it.
                        synchronized (homeFragment.banners) {
                            if (homeFragment.banners.isEmpty())
                                break;
                            if (index >= homeFragment.banners.size())
                                index = 0;
                            // a banner timer of 0 falls back to the default delay
                            timer = homeFragment.banners.get(index).timer == 0 ? defaultDelay : homeFragment.banners.get(index).timer;
                        }
                        Thread.sleep(timer * 1000);
                    } catch (InterruptedException e) {
                        // An interrupt stops the rotation.
                        Log.e(HomeFragment.TAG, e.toString());
                        break;
                    }
                    index++;
                    // A single banner is shown once. Otherwise index wraps to 0.
                    if (homeFragment.banners.size() <= 1)
                        break;
                    if (index >= homeFragment.banners.size()) {
                        index = 0;
                    }
                }
            } finally {
                homeFragment.loadLock.unlock();
            }
        }
    }

    public BannerRotator(HomeFragment f, Integer theDefaultDelay) {
        homeFragment = f;
        defaultDelay = theDefaultDelay;
    }
}
