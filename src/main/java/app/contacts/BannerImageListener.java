/*
 * Glide listener that BannerImageLoader attaches to each banner image request. When an image is
 * ready, it sets the fragment's bannerLink from the banner at the loader's index, so a click opens
 * the link of the image on screen.
 */
package app.contacts;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BannerImageListener implements RequestListener {
    public final BannerImageLoader loader;

    public BannerImageListener(BannerImageLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide notify the target as usual, and bannerLink keeps its previous
        // value.
        return false;
    }
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // the link follows the banner currently shown, while a new banner list still holds it
        if (loader.index < loader.rotator.homeFragment.banners.size())
            loader.rotator.homeFragment.bannerLink = loader.rotator.homeFragment.banners.get(loader.index).link;
        return false;
    }
}
