/*
 * A thin holder of the Dispatcher obtained for the context. Each getInstance call creates a new
 * holder, and sendBroadcast passes the intent straight to dispatchBroadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The local broadcast manager under the name some callers use; Dispatcher's type 0 does the work.
 */
public final class LocalBroadcaster {
    public final Dispatcher dispatcher;

    private LocalBroadcaster(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(Dispatcher.getInstance(context));
    }

    public void sendBroadcast(Intent intent) {
        dispatcher.dispatchBroadcast(intent);
    }
}
