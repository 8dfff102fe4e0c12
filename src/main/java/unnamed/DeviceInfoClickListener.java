/*
 * Starts the device-info settings screen from the fragment, so the result returns to that
 * fragment's onActivityResult with request code 101.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Click handler of the one-time setup. Kind 5 is "Next" on the developer-options step: it opens
 * the About-phone screen (where the build number turns developer options on) for request 101,
 * whose result AdbInstructionsDevOnFragment.onActivityResult checks.
 */
public final class DeviceInfoClickListener implements View.OnClickListener {
    public final AdbInstructionsDevOnFragment target;

    /**
     * The kind is not stored, so every instance acts as kind 5.
     */
    public DeviceInfoClickListener(int kind, AdbInstructionsDevOnFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        try {
            // If no activity handles the intent, the catch passes result code 0, which is
            // RESULT_CANCELED, with null data.
            target.startActivityForResult(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), 101);
        } catch (ActivityNotFoundException e) {
            // No settings screen to open: the result check runs at once and reports the state.
            target.onActivityResult(101, 0, null);
        }
    }
}
