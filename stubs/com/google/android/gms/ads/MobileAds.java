// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds: the request-configuration
// read and write the app calls; both do nothing.
package com.google.android.gms.ads;

public final class MobileAds {
    private MobileAds() {}

    public static Object getRequestConfiguration() {
        // Null here, where the SDK returns a RequestConfiguration.
        return null;
    }

    public static void setRequestConfiguration(Object configuration) {
    }
}
