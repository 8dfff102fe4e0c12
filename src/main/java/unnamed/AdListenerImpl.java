package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.talnetor.ActivitySettings;
import com.talnetor.R;

/**
 * The Settings screen's banner callbacks (kind 1): a loaded banner is shown with a slide unless a
 * full-screen ad blocks it (adReady); a failed one is hidden and requested again, at most three
 * times per banner (failedAdCount).
 */
public final class AdListenerImpl extends AdListener {
    public final ActivitySettings activity;

    public AdListenerImpl(ActivitySettings activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.adView != null && !activity.adReady) {
            activity.adView.setVisibility(View.VISIBLE);
            activity.adView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (activity.adView != null) activity.adView.setVisibility(View.GONE);
        if (activity.failedAdCount.incrementAndGet() < 3) activity.loadAd();
    }
}
