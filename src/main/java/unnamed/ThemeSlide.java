/*
 * Shows the stored theme choice as a checked radio button. A new choice is stored and, when the
 * classic theme is off, the night mode is switched at once; with the classic theme on, the choice
 * is only stored.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.talnetor.ActivityIntro;
import com.talnetor.R;
import com.talnetor.SupersonicApp;

/**
 * The intro's last slide, the theme chooser: automatic, dark or light, stored as "i" (0, 1, 2) and
 * applied at once as SupersonicApp.onCreate applies it (unless the classic theme "w" is on). The
 * theme change recreates the intro, which comes back to this slide through the "hi" extra.
 */
public final class ThemeSlide extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * An index in this array is a stored value of "i" (0 auto, 1 dark, 2 light); both methods
     * convert between ids and values through it.
     */
    public static final int[] BUTTONS = {R.id.rbThemeAuto, R.id.rbThemeDark, R.id.rbThemeLight};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_theme, container, false);
        SupersonicApp app = (SupersonicApp) requireContext().getApplicationContext();
        RadioGroup group = view.findViewById(R.id.rgTheme);
        int theme = app.prefs.getInt("i", 0);
        // A stored value outside 0 to 2 leaves the group unchecked instead of causing an index
        // error.
        if (theme >= 0 && theme < BUTTONS.length) group.check(BUTTONS[theme]);
        // The listener is attached after the initial check, so restoring the stored choice does
        // not count as a change.
        group.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int theme = 0;
        while (theme < BUTTONS.length - 1 && BUTTONS[theme] != checkedId) theme++;
        ActivityIntro intro = (ActivityIntro) requireActivity();
        SupersonicApp app = intro.app;
        // Selecting the stored theme again returns early, with no second write and no mode switch.
        if (app.prefs.getInt("i", 0) == theme) return;
        app.prefsEditor.putInt("i", theme).apply();
        if (!app.prefs.getBoolean("w", false)) {
            // "i" 0, 1 and 2 map to modes -1, 2 and 1.
            int mode = theme == 1 ? AppCompatDelegate.MODE_NIGHT_YES : theme == 2 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            // The extra must be set before setDefaultNightMode, which can recreate the intro with
            // this same intent.
            intro.getIntent().putExtra("hi", intro.currentPage);
            AppCompatDelegate.setDefaultNightMode(mode);
            app.applyNightMode(mode);
        }
    }
}
