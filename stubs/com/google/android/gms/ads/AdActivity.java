// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdActivity (the SDK's full-screen ad
// activity). The app names it only as a component (class literal); ads never fill, so it never shows.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
