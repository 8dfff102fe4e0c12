package unnamed;

import android.content.Context;

/**
 * Holds a context and a tracker that may be set later.
 */
public final class ContextHolder {

    /**
     * The tracker, set after construction.
     */
    public AppTracker tracker;

    /**
     * The context passed at construction.
     */
    public final Context context;

    /**
     * Only the context is set here; tracker stays null until assigned.
     */
    public ContextHolder(Context context) {
        this.context = context;
    }
}
