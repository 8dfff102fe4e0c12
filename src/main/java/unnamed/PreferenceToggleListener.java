/*
 * Saves a toggle's checked state when it is clicked. index picks which one-character preference
 * key receives the value, and every index above 5 or below 0 shares the default key. All instances
 * write through the single editor held by SupersonicApp.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

import com.talnetor.SupersonicApp;

public final class PreferenceToggleListener implements View.OnClickListener {
    public final SupersonicApp app;
    public final int index;
    public final ToggleButton toggle;

    public PreferenceToggleListener(SupersonicApp supersonicApp, ToggleButton toggleButton, int index) {
        this.index = index;
        this.app = supersonicApp;
        this.toggle = toggleButton;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // apply() commits every change pending in this shared editor, not just this key;
                // it updates memory at once and persists to disk asynchronously. isChecked is read
                // at click time, after the toggle has already flipped.
                SharedPreferences.Editor editor = this.app.prefsEditor;
                editor.putBoolean("d", this.toggle.isChecked());
                editor.apply();
                return;
            case 1:
                SharedPreferences.Editor editor2 = this.app.prefsEditor;
                editor2.putBoolean("n", this.toggle.isChecked());
                editor2.apply();
                return;
            case 2:
                SharedPreferences.Editor editor3 = this.app.prefsEditor;
                editor3.putBoolean(":", this.toggle.isChecked());
                editor3.apply();
                return;
            case 3:
                SharedPreferences.Editor editor4 = this.app.prefsEditor;
                editor4.putBoolean("~", this.toggle.isChecked());
                editor4.apply();
                return;
            case 4:
                SharedPreferences.Editor editor5 = this.app.prefsEditor;
                editor5.putBoolean("8", this.toggle.isChecked());
                editor5.apply();
                return;
            case 5:
                SharedPreferences.Editor editor6 = this.app.prefsEditor;
                editor6.putBoolean("9", this.toggle.isChecked());
                editor6.apply();
                return;
            // Index 6 and any other value outside 0 to 5 land here.
            default:
                SharedPreferences.Editor editor7 = this.app.prefsEditor;
                editor7.putBoolean("5", this.toggle.isChecked());
                editor7.apply();
                return;
        }
    }
}
