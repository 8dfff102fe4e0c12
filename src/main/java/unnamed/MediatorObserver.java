/*
 * Forwards every observed value, null included, unchanged to the given ResultLiveData through
 * setValue; the kind is not stored.
 */
package unnamed;

import androidx.lifecycle.Observer;

/**
 * Passes each value of a source on to the MediatorLiveData it was added to (kind 0: the pro
 * product's purchase state, for SettingsFragment).
 */
public final class MediatorObserver implements Observer {
    public final ResultLiveData result;

    public MediatorObserver(int kind, ResultLiveData result) {
        this.result = result;
    }

    @Override
    public void onChanged(Object value) {
        result.setValue(value);
    }
}
