/*
 * Handles taps on settings page 0: the battery button opens the system exemption request, and the
 * pro rows pass their tap to the Upgrade button.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Settings page 0, by kind: 0 and 1 the pro description and header, which work the Upgrade button
 * while it is enabled; 2 the battery button, which asks for the exemption through the activity
 * with request code 2, so ActivitySettings.onActivityResult checks the outcome.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            FragmentActivity activity = fragment.requireActivity();
            // The package: URI names this app to the system dialog, and request code 2 ties the
            // result back to this request.
            activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())), 2);
        } else if (fragment.btnUpgrade.isEnabled()) {
            // Every kind other than 2 comes here. performClick runs the button's own listener, so
            // these rows act exactly like the button; a disabled button means the tap is ignored.
            fragment.btnUpgrade.performClick();
        }
    }
}
