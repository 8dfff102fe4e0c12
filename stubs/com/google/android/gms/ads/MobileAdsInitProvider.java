// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAdsInitProvider (the SDK's
// start-up content provider). The app names it only as a component (class literal).
package com.google.android.gms.ads;

public final class MobileAdsInitProvider {
    private MobileAdsInitProvider() {}
}
