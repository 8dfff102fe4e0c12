/*
 * Reads the toggle's checked state after the click and saves it as "w". When the state is on, it
 * unchecks the three theme toggles so that only one theme looks chosen; turning it off leaves
 * those toggles and "i" as they are. In both cases the screen then returns through the fragment.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

/**
 * The classic (transparent) theme toggle: stores "w". Turned on, it replaces the Auto/Dark/Light
 * choice, so those toggles are cleared. The screen restarts in the new theme.
 */
public final class TransparencyClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final ToggleButton toggle;
    public final SharedPreferences.Editor editor;
    public final ToggleButton autoTheme, lightTheme, darkTheme;
    public final FragmentActivity activity;

    public TransparencyClickListener(SettingsFragment fragment, ToggleButton toggle, SharedPreferences.Editor editor,
                                     ToggleButton autoTheme, ToggleButton lightTheme, ToggleButton darkTheme,
                                     FragmentActivity activity) {
        this.fragment = fragment;
        this.toggle = toggle;
        this.editor = editor;
        this.autoTheme = autoTheme;
        this.lightTheme = lightTheme;
        this.darkTheme = darkTheme;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean classic = toggle.isChecked();
        // The state is read after the click has flipped it, so it is the value the user just
        // chose; apply updates the in-memory preferences at once, so the restart already sees the
        // new value.
        editor.putBoolean("w", classic).apply();
        if (classic) {
            autoTheme.setChecked(false);
            lightTheme.setChecked(false);
            darkTheme.setChecked(false);
        }
        fragment.returnToMain(activity);
    }
}
