/*
 * Pairs a receiver with its filter and two status flags.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * One registration in Dispatcher's local broadcasts: a receiver with its filter. dead is set once
 * it is unregistered, so broadcasts already queued skip it.
 */
public final class ReceiverEntry {
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;
    /**
     * Both flags start false; the constructor sets neither one.
     */
    public boolean broadcasting;
    public boolean dead;

    public ReceiverEntry(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
