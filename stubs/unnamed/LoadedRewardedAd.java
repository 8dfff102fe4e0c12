// Stand-in for Google Mobile Ads' internal loaded rewarded ad.
package unnamed;

public final class LoadedRewardedAd extends LoadedAd {
}
