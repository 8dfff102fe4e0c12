// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAd: a loaded native ad
// (none ever loads here) and its load callback.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
