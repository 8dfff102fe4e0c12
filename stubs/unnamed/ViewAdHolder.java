// Stand-in for Google Mobile Ads' view-based interstitial loader: the holder of its callback.
package unnamed;

public final class ViewAdHolder {
    public Object callback;
}
