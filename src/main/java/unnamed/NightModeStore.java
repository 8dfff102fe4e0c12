package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app-wide night mode: -1 follows the system, 1 is day, 2 is night.
 */
public final class NightModeStore {
    private NightModeStore() {}

    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
