// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds, under the two shrunk static
// names the app calls (a request-configuration read and write); both do nothing.
package com.google.android.gms.ads;

public final class MobileAds {
    private MobileAds() {}

    public static Object a() {
        return null;
    }

    public static void b(Object configuration) {
    }
}
