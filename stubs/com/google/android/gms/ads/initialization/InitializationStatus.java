// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.InitializationStatus: the
// status an initialization reports; no adapters stand behind it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
