/*
 * Copies the stored "df" count into the fragment when run.
 */
package unnamed;

/**
 * Started by SettingsFragment.startWorker when the stored "df" is not over 1000000 (kind 0): it
 * loads the stored "df" into dailyCount.
 */
public final class SettingsWorker implements Runnable {
    public final SettingsFragment fragment;

    /**
     * kind is accepted but not stored.
     */
    public SettingsWorker(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reads through the app's preferences, and gives 0 when df was never stored.
        fragment.dailyCount = fragment.app.prefs.getInt("df", 0);
    }
}
