package unnamed;

import com.talnetor.ActivityMain;
import com.talnetor.SupersonicApp;

import java.io.File;
import java.util.Locale;

/**
 * Kind 2, the root check on the dashboard's first view: root counts as available when "su" is in
 * a PATH directory and pref "u" (use root) is on. The result is kept as the app's root state.
 */
public final class ActivityTask implements Runnable {
    public final ActivityMain activity;
    public final int kind;

    public ActivityTask(ActivityMain activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        SupersonicApp app = activity.supersonicApp;
        // The PATH is scanned only while the root state is still unchecked.
        if (kind != 2 || app.getRootAvailable() != null) return;
        boolean suFound = false;
        String pathVar = System.getenv("PATH");
        if (pathVar != null) {
            for (String dir : pathVar.split(":")) {
                if (new File(dir, "s" + "U".toLowerCase(Locale.ROOT)).exists()) {
                    suFound = true;
                    break;
                }
            }
        }
        synchronized (app) {
            if (app.getRootAvailable() == null) {
                app.setRootAvailable(suFound && app.prefs.getBoolean("u", true));
            }
        }
    }
}
