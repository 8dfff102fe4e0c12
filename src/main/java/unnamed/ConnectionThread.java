/*
 * Runs off the main thread, may first poll for a connection, then passes the banner refresh to the
 * UI thread with the current orientation.
 */
package unnamed;

import android.content.res.Configuration;

import com.talnetor.ActivityMain;

/**
 * Brings the dashboard banner up once there is a connection. Mode 1 refreshes it at once; mode 0
 * waits, checking every second for up to 30 s, until the connection is active (ActivityMain
 * interrupts it when it starts a newer one).
 */
public final class ConnectionThread extends Thread {
    public final ActivityMain activity;
    public final int mode;

    public ConnectionThread(ActivityMain activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            try {
                // The loop stops as soon as a connection appears. If no connection appears after
                // the last check, the refresh still runs.
                for (int i = 0; i < 30 && !activity.hasActiveConnection(); i++) {
                    Thread.sleep(1000L);
                }
            } catch (InterruptedException e) {
                // An interrupted thread ends without refreshing, so a thread that has been
                // replaced never refreshes late.
                return;
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have closed during the wait, and the refresh is skipped in that
                // case.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.refreshBannerAd(activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE);
            }
        });
    }
}
