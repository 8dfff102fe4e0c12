/*
 * Checks that the activity is still alive, then asks PowerManager whether the package is exempt,
 * and shows the battery dialog under tag "bd" only when it is not.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import com.talnetor.ActivityMain;

/**
 * Kind 1, after the intro's Done: while the app is still under battery optimisation it offers the
 * exemption (dialog 0, whose request comes back to ActivityMain as request code 2).
 */
public final class DelayedAction implements Runnable {
    public final ActivityMain activity;
    public final int kind;

    public DelayedAction(ActivityMain activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds do nothing, and so does a finishing or destroyed activity.
        if (kind != 1 || activity.isFinishing() || activity.isDestroyed()) return;
        PowerManager powerMgr = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerMgr != null && !powerMgr.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            BatteryOptimizationDialogFragment.newInstance(0).show(activity.getSupportFragmentManager(), "bd");
        }
    }
}
