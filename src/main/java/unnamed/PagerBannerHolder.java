/*
 * Pinger-log page of the main screen, with two banner slots held statically.
 */
package unnamed;

import com.google.android.gms.ads.AdView;

/**
 * Page 2 of the main screen, the pinger log. Its banners are static like the dashboard's, so
 * ActivityMain pauses and resumes them.
 */
public final class PagerBannerHolder extends LogPageFragment {
    /**
     * Static fields are shared by all instances and can be reached without one.
     */
    public static AdView portraitBanner;
    public static AdView landscapeBanner;

    public PagerBannerHolder() {
        super(0);
    }
}
