package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds a callback and a flag that can be shared across threads.
 */
public final class LoadState {

    /**
     * The callback, set after construction.
     */
    public CompletionCallback callback;

    /**
     * A flag that starts out false.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);

}
