// Stand-in for Google Mobile Ads' view-based interstitial loader: its state.
package unnamed;

public final class ViewLoaderState {
    public Object current;
}
