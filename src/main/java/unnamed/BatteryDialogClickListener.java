/*
 * Turns a battery-optimization dialog button into an action chosen by the kind fixed at
 * construction. onClick looks up the host activity through the fragment on every click, so the
 * fragment must still be attached when the button is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

/**
 * The buttons of BatteryOptimizationDialogFragment. Kinds 0 and 3 ask for the exemption through
 * the activity with request code 2, so the host's onActivityResult checks the outcome; kind 1
 * shows the manual steps (status 3); kind 2 opens the system list of battery optimizations.
 */
public final class BatteryDialogClickListener implements DialogInterface.OnClickListener {
    public final BatteryOptimizationDialogFragment fragment;
    public final int kind;

    public BatteryDialogClickListener(BatteryOptimizationDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // requireActivity throws if the fragment is detached, so a late click fails here before
        // any kind is handled.
        FragmentActivity activity = fragment.requireActivity();
        switch (kind) {
            case 1:
                // A new dialog of kind 3 is shown under the tag "bd", the same tag DelayedAction
                // uses for dialog 0.
                BatteryOptimizationDialogFragment.newInstance(3).show(activity.getSupportFragmentManager(), "bd");
                return;
            case 2:
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                return;
            // Every kind other than 1 and 2 ends up here, including 0 and 3.
            default:
                activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + activity.getPackageName())), 2);
        }
    }
}
