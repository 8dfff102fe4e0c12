// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdService. The app names it only as a
// component (class literal); nothing starts it.
package com.google.android.gms.ads;

public final class AdService {
    private AdService() {}
}
