/*
 * Copies the LiveData value into the fragment's resumePending flag on each change; any value other
 * than Boolean.TRUE, null included, counts as finished.
 */
package unnamed;

import androidx.lifecycle.Observer;

/**
 * Follows BillingManager.resultState for SettingsFragment (kind 1): TRUE while a purchase flow is
 * open, which onResume notes (resumePending) to have the purchases looked at again; FALSE once it
 * has ended, which gives the Upgrade button back.
 */
public final class StateObserver implements Observer {
    public final SettingsFragment fragment;

    public StateObserver(int kind, SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        fragment.resumePending = Boolean.TRUE.equals(value);
        // btnUpgrade is null before the settings view exists, so a change arriving then only sets
        // the flag; re-enabling undoes the disabled, pressed state that UpgradeClickListener set.
        if (!fragment.resumePending && fragment.btnUpgrade != null) {
            fragment.btnUpgrade.setEnabled(true);
            fragment.btnUpgrade.setPressed(false);
        }
    }
}
