/*
 * Routes full-screen ad open and dismiss events by adType to one of three owners. For the start ad
 * and the interstitial it toggles a static showing flag on AdManager and sends a local broadcast
 * with action "lO" whose "qZ" extra is 1 on open and 0 on dismissal. For the banner case it
 * forwards the event to the remote listener held by a BannerListenerAdapter. Dismissal also clears
 * the static ad slot and reloads: the start ad at once, the interstitial through a
 * RetryConnectionTask posted five seconds later.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.talnetor.SupersonicApp;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Ad lifecycle callback whose owner type depends on adType: 0 is the start ad, 1 is interstitial,
 * and any other value is the banner bridge.
 */
public final class AdEventCallback extends FullScreenContentCallback {
    /**
     * Each switch branch casts this to AdManager, to AdLoadListener (whose owner is the AdManager)
     * or to BannerListenerAdapter, so it must match adType.
     */
    public final Object owner;
    public final int adType;

    public AdEventCallback(int adType, Object owner) { this.adType = adType; this.owner = owner; }
    public AdEventCallback(AbstractAdViewAdapter adapter, BannerListener listener) { adType = 2; this.owner = listener; }

    @Override
    public void onOpened() {
        switch (adType) {
            case 0: AdManager.startAdShowing.set(true); LocalBroadcaster.getInstance(((AdManager) owner).app).sendBroadcast(new Intent("lO").putExtra("qZ", 1)); break;
            case 1: AdManager.interstitialAdShowing.set(true); LocalBroadcaster.getInstance(((AdManager) ((AdLoadListener) owner).owner).app).sendBroadcast(new Intent("lO").putExtra("qZ", 1)); break;
            default:
                BannerListenerAdapter bridge = (BannerListenerAdapter) owner;
                // checkMainThread fails off the main thread, so the remote listener is only called
                // from the UI thread.
                Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdOpened.");
                // A RemoteException is logged and swallowed, so it never propagates to the caller.
                try { ((RemoteAdapterListener) bridge.remoteListener).onAdOpened(); } catch (RemoteException e) { AdLog.warn("#007 Could not call remote method.", e); }
                break;
        }
    }

    @Override
    public void onDismissed() {
        switch (adType) {
            case 0:
                // The static reference and flag are cleared before a new start ad is requested,
                // so the reload starts from an empty slot.
                AdManager.startAd = null;
                AdManager.startAdShowing.set(false);
                AdManager manager = (AdManager) owner;
                SupersonicApp app = manager.app;
                LocalBroadcaster.getInstance(app).sendBroadcast(new Intent("lO").putExtra("qZ", 0));
                // Resets the "u*" preference to 0 before the reload.
                app.prefsEditor.putInt("u*", 0).apply();
                manager.loadStartAd();
                break;
            case 1:
                AdManager.interstitial = null;
                AdManager.interstitialAdShowing.set(false);
                AdManager interstitialManager = (AdManager) ((AdLoadListener) owner).owner;
                LocalBroadcaster.getInstance(interstitialManager.app).sendBroadcast(new Intent("lO").putExtra("qZ", 0));
                try {
                    // The interstitial reload waits 5000 ms on the main looper, and any exception
                    // while posting is ignored.
                    new Handler(Looper.getMainLooper()).postDelayed(new RetryConnectionTask(12, interstitialManager), 5000L);
                } catch (Exception e) {}
                break;
            default:
                BannerListenerAdapter bridge = (BannerListenerAdapter) owner;
                Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdClosed.");
                try { ((RemoteAdapterListener) bridge.remoteListener).onAdClosed(); } catch (RemoteException e) { AdLog.warn("#007 Could not call remote method.", e); }
                break;
        }
    }
}
