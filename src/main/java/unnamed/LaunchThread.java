/*
 * Polls AdManager's shared loading flag and start ad every 100 ms on its own thread, so the wait
 * never blocks the UI. The 3 s deadline bounds the wait even if loading never finishes.
 */
package unnamed;

import com.talnetor.ActivityLauncher;

/**
 * Waits, at most 3 s, for a start ad that is still loading, then on the main thread shows it if one
 * is ready and opens the main screen.
 */
public final class LaunchThread extends Thread {
    public final ActivityLauncher activity;

    public LaunchThread(ActivityLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + 3000L;
        while (AdManager.startAdLoading.get() && !AdManager.hasStartAd()
                && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt cuts the wait short, but the main screen still opens.
                break;
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isFinishing keeps the ad off an activity that is already closing; the main
                // screen is launched either way.
                if (AdManager.hasStartAd() && !activity.isFinishing()) {
                    AdManager.startAd.show(activity);
                }
                activity.launchMainActivity();
            }
        });
    }
}
