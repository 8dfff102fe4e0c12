/*
 * One listener class serves two screens, and the constructor that built it decides the path: a
 * non-null fragment means a settings theme toggle, otherwise the intro button. The settings path
 * checks its own toggle, clears the other three, stores the choice, switches the night mode in
 * AppCompat and in the app, and then restarts through the fragment. The intro path only moves the
 * slides forward.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.talnetor.ActivityIntro;
import com.talnetor.SupersonicApp;

/**
 * Theme click listener. Kind 0 is the intro's floating theme button: it moves the intro on to its
 * last slide, the theme chooser (ThemeSlide). Built with a SettingsFragment, kinds 0 to 2 are the
 * settings page's theme toggles.
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ThemeClickListener(int kind, ActivityIntro intro) {
        this.kind = kind;
        this.target = intro;
    }

    /**
     * Set only by the settings constructor; onClick treats a null fragment as the intro case.
     */
    public SettingsFragment fragment;
    public ToggleButton self, other1, other2, transparency;
    public SharedPreferences.Editor editor;
    public AppPrefs appPrefs;
    public FragmentActivity activity;

    /**
     * Settings page 0: the Auto (kind 0), Dark (1) and Light (2) toggles, which act as radio
     * buttons and clear the classic theme. "i" stores the kind, and the night mode follows it
     * (-1, 2, 1) as SupersonicApp.onCreate applies it; the screen then restarts in the new theme.
     */
    public ThemeClickListener(SettingsFragment fragment, ToggleButton self, ToggleButton other1, ToggleButton other2,
                              ToggleButton transparency, SharedPreferences.Editor editor, AppPrefs appPrefs,
                              FragmentActivity activity, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.fragment = fragment;
        this.self = self;
        this.other1 = other1;
        this.other2 = other2;
        this.transparency = transparency;
        this.editor = editor;
        this.appPrefs = appPrefs;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (fragment != null) {
            // The toggle is checked again first, because clicking a checked ToggleButton unchecks
            // it, and a radio-style choice must stay on even when the click changes nothing.
            self.setChecked(true);
            // The theme already in use: nothing to change.
            if (!appPrefs.getBoolean("w", false) && appPrefs.getInt("i", 0) == kind) {
                return;
            }
            other1.setChecked(false);
            other2.setChecked(false);
            transparency.setChecked(false);
            editor.putInt("i", kind).putBoolean("w", false).apply();
            // Any kind other than 1 or 2, including 0, falls back to following the system.
            int mode = kind == 1 ? AppCompatDelegate.MODE_NIGHT_YES : kind == 2 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            AppCompatDelegate.setDefaultNightMode(mode);
            ((SupersonicApp) activity.getApplicationContext()).applyNightMode(mode);
            fragment.returnToMain(activity);
            return;
        }
        // Other kinds built for the intro do nothing.
        if (kind == 0) {
            ActivityIntro intro = (ActivityIntro) target;
            // The theme slide is the last of the six, index 5.
            for (int page = intro.currentPage; page < 5; page++) {
                // The loop reads currentPage once and steps from there; for example, from page 2
                // it calls goToNextSlide three times to reach page 5, and on page 5 it makes no
                // call at all.
                intro.goToNextSlide();
            }
        }
    }
}
