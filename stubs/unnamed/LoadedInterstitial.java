// Stand-in for Google Mobile Ads' internal loaded interstitial ad.
package unnamed;

public final class LoadedInterstitial extends LoadedAd {
}
