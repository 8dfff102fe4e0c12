// Stand-in for Google Mobile Ads' AdView under the shrunk name the Help screen uses: the GMA
// AdView stand-in with its internal delegate (whose remote ad manager is absent, so it never loads).
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class BannerAdView extends AdView {
    public final AdViewDelegate delegate = new AdViewDelegate();

    public BannerAdView(Context context) {
        super(context);
    }
}
