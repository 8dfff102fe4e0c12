// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener: the callbacks an ad
// listener overrides; the stand-ins never fill, so nothing calls them.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdClicked, onAdClosed, onAdImpression and onAdOpened.
 */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
