// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.OnInitializationCompleteListener:
// told when the (stand-in) SDK initialization has finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
