// Stand-in for Google Mobile Ads' view-based interstitial loader: its component builder.
package unnamed;

import android.content.Context;

public final class InterstitialComponentBuilder {
    public InterstitialComponentBuilder(Context context, Object appComponent, ObjectTriple configuration, ViewLoadTask task) {
    }

    public LoadedInterstitial build() {
        return new LoadedInterstitial();
    }
}
