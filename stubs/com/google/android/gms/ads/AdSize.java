// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdSize: a banner size.
package com.google.android.gms.ads;

public class AdSize {
}
