package unnamed;

import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talnetor.SupersonicApp;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's full-screen ads: the interstitial shown between screens (SupersonicApp
 * openActivityWithAd) and the start ad shown at launch (LaunchThread). A failed load is retried up
 * to three times; a loaded interstitial is shown only within an hour of loading.
 */
public final class AdManager {
    /** Zero placeholder ad unit, as the banner's. */
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static InterstitialAd interstitial;
    public static AppOpenAd startAd;
    public static final AtomicBoolean interstitialAdShowing = new AtomicBoolean(false);
    public static final AtomicBoolean startAdShowing = new AtomicBoolean(false);
    public static final AtomicBoolean loading = new AtomicBoolean(false);
    public static final AtomicBoolean startAdLoading = new AtomicBoolean(false);
    public static final AtomicInteger retryCount = new AtomicInteger(0);
    public static long loadTime;

    public final SupersonicApp app;
    public final AppPrefs prefs;

    public AdManager(SupersonicApp app) {
        this.app = app;
        this.prefs = app.prefs;
    }

    public static boolean isShowing() {
        return interstitialAdShowing.get() || startAdShowing.get();
    }

    public static boolean isLoaded() {
        return interstitial != null;
    }

    public static boolean hasStartAd() {
        return startAd != null;
    }

    public boolean canShow() {
        return SystemClock.elapsedRealtime() - loadTime < 3600000L;
    }

    public void load() {
        if (!loading.compareAndSet(false, true)) return;
        InterstitialAd.load(app, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitial = ad;
                loadTime = SystemClock.elapsedRealtime();
                ad.setFullScreenContentCallback(new AdEventCallback(1, new AdLoadListener(AdManager.this, 1)));
                loading.set(false);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading.set(false);
                if (retryCount.incrementAndGet() < 3) load();
            }
        });
    }

    public void loadStartAd() {
        if (!startAdLoading.compareAndSet(false, true)) return;
        AppOpenAd.load(app, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                startAd = ad;
                ad.setFullScreenContentCallback(new AdEventCallback(0, AdManager.this));
                startAdLoading.set(false);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                startAdLoading.set(false);
            }
        });
    }
}
