// Stand-in for Google Mobile Ads' view-based interstitial loader: its request.
package unnamed;

public final class AdViewRequest {
}
