package app.contacts;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Loads the banner at index into bannerImageView. BannerRotator posts it with runOnUiThread.
 */
public class BannerImageLoader implements Runnable {

    public final int index;
    public final BannerRotator rotator;

    @Override
    public void run() {

        FragmentActivity activity = rotator.homeFragment.getActivity();
        // Nothing is loaded when the fragment was detached, or a new banner list left no banner
        // at index, before this ran.
        if (activity == null || index >= rotator.homeFragment.banners.size())
            return;
        Glide.get(activity).getRequestManagerRetriever()
                .get(activity)
                .load(rotator.homeFragment.banners.get(index).imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .listener(new BannerImageListener(this))
                .into(rotator.homeFragment.bannerImageView);
    }

    public BannerImageLoader(BannerRotator theRotator, int i) {
        rotator = theRotator;
        index = i;
    }
}
