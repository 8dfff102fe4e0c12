package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.talnetor.ActivityMain;
import com.talnetor.R;

/**
 * The dashboard banner's listener: a loaded banner records its load time and slides in while ads
 * are not suppressed and the connection is active. A failed load leaves it hidden.
 */
public final class BannerAdListener extends AdListener {
    public final ActivityMain activity;
    public final AdView adView;
    public final boolean isLandscape;

    public BannerAdListener(ActivityMain activity, AdView adView, boolean isLandscape) {
        this.activity = activity;
        this.adView = adView;
        this.isLandscape = isLandscape;
    }

    @Override
    public void onAdLoaded() {
        if (isLandscape) {
            ActivityMain.landscapeBannerLoadTime = System.currentTimeMillis();
        } else {
            ActivityMain.portraitBannerLoadTime = System.currentTimeMillis();
        }
        if (!activity.adsSuppressed && adView.getVisibility() == View.GONE && activity.hasActiveConnection()) {
            adView.setVisibility(View.VISIBLE);
            adView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
        }
    }
}
