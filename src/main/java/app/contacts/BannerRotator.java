package app.contacts;

import android.util.Log;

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
                    homeFragment.getActivity().runOnUiThread(new BannerImageLoader(this, index));
                    try {
                        // a banner timer of 0 falls back to the default delay
                        Integer timer = homeFragment.banners.get(index).timer == 0 ? defaultDelay : homeFragment.banners.get(index).timer;
                        Thread.sleep(timer * 1000);
                    } catch (InterruptedException e) {
                        Log.e(HomeFragment.TAG, e.toString());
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
