/*
 * Checks for root off the main thread, then either hands the mobile-data change to
 * ServiceForeground or handles the refusal. On refusal it records that root is unavailable and, on
 * the UI thread, sets the data toggle back to the actual mobile-data state.
 */
package unnamed;

import android.content.Intent;

import com.talnetor.ActivityMain;
import com.talnetor.ServiceForeground;

import java.io.OutputStream;

/**
 * Switches mobile data on or off on the root path: it asks for a root shell ("su") and, once it
 * is granted, has ServiceForeground make the change ("jy" with "1e" +1 or -1), which it does
 * through its own root shell. When root is refused, root is recorded as missing and the toggle
 * shows the real state again.
 */
public final class RootActionThread extends Thread {
    public final ActivityMain activity;
    public final boolean enable;

    public RootActionThread(ActivityMain activity, boolean enable) {
        this.activity = activity;
        this.enable = enable;
    }

    @Override
    public void run() {
        boolean granted;
        try {
            // waitFor can block for as long as su takes, so this has to stay on a background
            // thread.
            Process shell = Runtime.getRuntime().exec("su");
            OutputStream stdin = shell.getOutputStream();
            // The shell is told to exit at once; only its exit status matters, and 0 means root
            // was granted.
            stdin.write("exit\n".getBytes());
            stdin.flush();
            stdin.close();
            granted = shell.waitFor() == 0;
        } catch (Exception e) {
            // Any failure, such as a missing su binary or an interrupt, counts as refused.
            granted = false;
        }
        if (granted) {
            // This thread only confirms root; the change itself runs in the service.
            activity.startService(new Intent(activity.supersonicApp, ServiceForeground.class)
                    .putExtra("jy", true)
                    .putExtra("1e", enable ? 1 : -1));
        } else {
            activity.supersonicApp.setRootAvailable(false);
            // Views may only be touched on the main thread, so the toggle reset is posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // skipNextToggle is cleared first, and then the toggle is set to the real
                    // state, which undoes the user's flip.
                    activity.skipNextToggle = false;
                    activity.dataToggle.setChecked(activity.isMobileDataEnabled());
                }
            });
        }
    }
}
