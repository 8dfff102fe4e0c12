/*
 * A LogPageFragment built with argument 1, plus two static banner slots, one per orientation,
 * which belong to the class rather than to any single fragment instance.
 */
package unnamed;

import com.google.android.gms.ads.AdView;

/**
 * Page 0 of the main screen, the reconnector log. Its banners are static like the dashboard's, so
 * ActivityMain pauses and resumes them.
 */
public final class TabBannerHolder extends LogPageFragment {
    public static AdView portraitBanner;
    public static AdView landscapeBanner;

    public TabBannerHolder() {
        super(1);
    }
}
