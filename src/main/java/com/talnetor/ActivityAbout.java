package com.talnetor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

public class ActivityAbout extends Activity {
	/** The native ad preloaded from the Help screen, with the time it loaded and whether it was shown. */
	public static NativeAd nativeAd;
	public static long lastAdLoadTime;
	public static boolean hasNativeAd;

	/** Requests a native ad; a loaded one replaces the previous ad. */
	public static void loadNativeAd(Context context) {
		new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
				.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd ad) {
						if (nativeAd != null) nativeAd.destroy();
						nativeAd = ad;
						lastAdLoadTime = System.currentTimeMillis();
						hasNativeAd = false;
					}
				})
				.build().loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		
		SupersonicApp app = (SupersonicApp) getApplicationContext();
		if (app.isClassicTheme()) setTheme(R.style.AppTheme); else setTheme(R.style.DeviceDefault); 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		
		boolean isDonateVersion = !app.prefs.getBoolean("0x", true);
		//If "0x" (ads on) is off then show the pro label
		if (isDonateVersion) {
			TextView typeText = (TextView) findViewById(R.id.tvType);
			typeText.setText(getString(R.string.pro));
		}
	}

}
