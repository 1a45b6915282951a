package app.contacts;

import d.b.a.m.a;
import d.b.a.m.u.r;
import d.b.a.q.e_2;
import d.b.a.q.j.h_2;

public class BannerImageListener implements e_2 {
    public final BannerImageLoader loader;

    public BannerImageListener(BannerImageLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    public boolean b(r glideException, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }
    /**
     * Runs only when an image loads, so bannerLink matches loader.index. A failed load leaves the
     * previous link in place.
     */
    @Override
    public boolean a(Object resource, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        // the link follows the banner currently shown
        loader.rotator.homeFragment.bannerLink = loader.rotator.homeFragment.banners.get(loader.index).link;
        return false;
    }
}
