// Stand-in for Google Mobile Ads' view-based interstitial loader: its configuration.
package unnamed;

public final class AdViewConfig {
}
