// Stand-in for Google Mobile Ads' view-based interstitial loader: its load callback.
package unnamed;

public final class ViewLoadCallback {
    public ViewLoadCallback(int kind, CallbackAdapter adapter, AdViewRequest request) {
    }
}
