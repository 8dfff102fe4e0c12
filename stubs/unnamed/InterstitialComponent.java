// Stand-in for Google Mobile Ads' internal interstitial ad component.
package unnamed;

import android.content.Context;

public final class InterstitialComponent {
    public final ProviderRef config = new ProviderRef();
    public final ProviderRef failureListeners = new ProviderRef();
    public Context appContext;
    public Object appComponent;
}
