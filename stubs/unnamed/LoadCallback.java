// Stand-in for Google Mobile Ads' view-based interstitial loader: its load callback interface.
package unnamed;

public interface LoadCallback {
    void accept(Object value);
}
