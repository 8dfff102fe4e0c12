package unnamed;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The process lifecycle: observers added to its registry hear when the app as a whole comes to the
 * foreground or leaves it.
 */
public final class AppComponents {
    public static final AppComponents instance = new AppComponents();

    public final Registry registry = new Registry();

    public static final class Registry {
        public void addListener(LifecycleObserver observer) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        }
    }
}
