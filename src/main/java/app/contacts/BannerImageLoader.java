package app.contacts;

import c.n.b.p;

import d.b.a.b_2;
import d.b.a.m.w.e.c_2;

import java.util.Objects;

/**
 * Loads the banner at index into bannerImageView. BannerRotator posts it with runOnUiThread.
 */
public class BannerImageLoader implements Runnable {

    public final int index;
    public final BannerRotator rotator;

    @Override
    public void run() {

        p activity = rotator.homeFragment.g();
        // Throws a NullPointerException with this message when g() returns null, before any load
        // starts.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        b_2.b(activity).q
                .c(activity)
                .m(rotator.homeFragment.banners.get(index).imageUrl)
                .B(c_2.b(100))
                .y(new BannerImageListener(this))
                .x(rotator.homeFragment.bannerImageView);
    }

    public BannerImageLoader(BannerRotator theRotator, int i) {
        rotator = theRotator;
        index = i;
    }
}
