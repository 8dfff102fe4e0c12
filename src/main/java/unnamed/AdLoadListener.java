package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.talnetor.ActivityHelp;
import com.talnetor.R;

/**
 * Ad load callbacks, by kind: 0 the Help screen's banner (shown with a slide when it loads unless a
 * full-screen ad blocks it; hidden and requested again, at most three times per banner, when it fails).
 */
public class AdLoadListener extends AdListener {
    public final Object owner;
    public final int kind;

    public AdLoadListener(ActivityHelp owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Kind 1: the interstitial loaded by AdManager, which AdEventCallback type 1 reaches as owner. */
    public AdLoadListener(AdManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        if (kind == 0) {
            ActivityHelp help = (ActivityHelp) owner;
            if (help.adView != null && !help.adBlocked) {
                help.adView.setVisibility(View.VISIBLE);
                help.adView.startAnimation(AnimationUtils.loadAnimation(help, R.anim.slide_in_bottom));
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (kind == 0) {
            ActivityHelp help = (ActivityHelp) owner;
            if (help.adView != null) help.adView.setVisibility(View.GONE);
            if (help.adRequestCount.incrementAndGet() < 3) help.loadAdIfEnabled();
        }
    }

    /** The Google Mobile Ads loader calls that Dispatcher's ad-loader roles make; no ad loads here. */
    public void onLoaded(Object ad) {
    }

    public void onFailed() {
    }
}
