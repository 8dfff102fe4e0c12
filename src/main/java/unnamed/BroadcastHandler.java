/*
 * Takes Dispatcher's pending list while holding the lock of its receiverMap, then calls the
 * receivers outside that lock, so a receiver can queue new broadcasts without blocking. Each
 * pending record is a TaggedPair: first is the Intent and second is the list of ReceiverEntry
 * objects matched when it was queued.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivers the local broadcasts that Dispatcher (type 0) queued, on the main looper. Message 1
 * takes every queued broadcast and hands its intent to each matched receiver still registered.
 */
public final class BroadcastHandler extends Handler {
    public final Dispatcher dispatcher;

    public BroadcastHandler(Dispatcher dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other message code goes to the base Handler.
        if (message.what != 1) {
            super.handleMessage(message);
            return;
        }
        // Broadcasts queued by a receiver while this runs are taken in the next pass.
        while (true) {
            Object[] records;
            synchronized ((HashMap) dispatcher.receiverMap) {
                ArrayList pending = (ArrayList) dispatcher.dataHolder;
                if (pending.isEmpty()) {
                    return;
                }
                // The records are copied and the list is cleared while the lock is held, so each
                // queued broadcast is delivered once and none is lost.
                records = pending.toArray();
                pending.clear();
            }
            for (Object item : records) {
                TaggedPair record = (TaggedPair) item;
                ArrayList entries = (ArrayList) record.second;
                for (int index = 0; index < entries.size(); index++) {
                    ReceiverEntry entry = (ReceiverEntry) entries.get(index);
                    // Entries marked dead are skipped, so a receiver unregistered after the
                    // broadcast was queued gets nothing.
                    if (!entry.dead) {
                        entry.receiver.onReceive((Context) dispatcher.baseContext, (Intent) record.first);
                    }
                }
            }
        }
    }
}
