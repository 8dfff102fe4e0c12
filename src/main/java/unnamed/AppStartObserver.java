package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talnetor.SupersonicApp;

/**
 * Observes the process lifecycle while ads run: each time the app comes to the foreground the
 * start-ad launch counter "u*" goes up (the start ad is shown from 2; closing it resets it to 0).
 */
public final class AppStartObserver implements LifecycleEventObserver {
    public final SupersonicApp app;

    public AppStartObserver(SupersonicApp app) {
        this.app = app;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            app.prefsEditor.putInt("u*", app.prefs.getInt("u*", 0) + 1).apply();
        }
    }
}
