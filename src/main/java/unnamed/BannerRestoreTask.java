/*
 * Posts work to the main looper that clears the activity's adsSuppressed flag and makes the AdView
 * visible again, so run can be called from any thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.talnetor.ActivityMain;

/**
 * Brings back the banner that MultiTypeReceiver type 2 hid while a full-screen ad was shown: on
 * the main thread the suppression ends and the banner shows again.
 */
public final class BannerRestoreTask implements Runnable {
    public final ActivityMain activity;
    public final AdView adView;

    public BannerRestoreTask(ActivityMain activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void run() {
        // A new Handler on the main looper is made on each call, so the flag and the view always
        // change on the main thread, whatever thread calls run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.adsSuppressed = false;
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
