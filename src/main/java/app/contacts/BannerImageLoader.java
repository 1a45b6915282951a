package app.contacts;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.Objects;

/**
 * Loads the banner at index into bannerImageView. BannerRotator posts it with runOnUiThread.
 */
public class BannerImageLoader implements Runnable {

    public final int index;
    public final BannerRotator rotator;

    @Override
    public void run() {

        FragmentActivity activity = rotator.homeFragment.getActivity();
        // Throws a NullPointerException with this message when getActivity() returns null, before
        // any load starts.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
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
