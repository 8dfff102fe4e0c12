/*
 * Puts ActivityMain's mobile-data toggle back in line with the actual mobile-data state when its
 * dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.talnetor.ActivityMain;

/**
 * Kind 0: when the "root not found" dialog closes, the mobile-data toggle shows the real state
 * again, since nothing was switched.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final ActivityMain activity;

    public DismissListener(int kind, ActivityMain activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing happens for other kinds, or when the toggle view has not been set.
        if (kind == 0 && activity.dataToggle != null) {
            activity.dataToggle.setChecked(activity.isMobileDataEnabled());
        }
    }
}
