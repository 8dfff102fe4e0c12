/*
 * Handles a click on one of two rows of settings page 0, picking the action by kind and casting
 * its two untyped slots to whatever that action needs.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Settings page 0, by kind: 1 the privacy-options row (first the fragment, second the activity)
 * shows the consent form again through the Dispatcher; 2 the "show introduction at start" toggle
 * (first the editor, second the toggle) stores "x".
 */
public final class MultiClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public MultiClickListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 1 is tested; every other kind takes the else branch, which needs first to be a
        // SharedPreferences.Editor and second a ToggleButton, or the click throws
        // ClassCastException.
        if (kind == 1) {
            Activity activity = (Activity) second;
            // first is not read on this path; the activity both finds the Dispatcher and hosts the
            // form.
            Dispatcher.getFallbackInstance(activity).showPrivacyOptionsForm(activity);
        } else {
            ((SharedPreferences.Editor) first).putBoolean("x", ((ToggleButton) second).isChecked()).apply();
        }
    }
}
