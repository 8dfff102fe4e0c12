// Stand-in for Google Mobile Ads com.google.android.gms.ads.LoadAdError: the error a failed load
// reports (code 3 is "no fill").
package com.google.android.gms.ads;

public final class LoadAdError {
    /**
     * Drops the code, which the SDK's class returns from getCode.
     */
    public LoadAdError(int code) {}
}
