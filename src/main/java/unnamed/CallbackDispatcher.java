/*
 * Delivers a URI list, or an error message, to a binder callback and then, if enabled, logs each
 * URI through the owning PreloadManager's EventLogger. The kind field picks the rule set: 0
 * matches against the manager's primary keys and values, and any other value matches against the
 * secondary ones and also bumps secondaryMatchCount. A RemoteException from the transaction ends
 * the call silently, so logging is skipped whenever delivery fails.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Routes results and errors to a binder callback target.
 */
public final class CallbackDispatcher implements ResultCallback {
    /**
     * 0 selects the primary match set; every other value takes the default branch with the
     * secondary set.
     */
    public final int kind;
    public final CallbackTarget target;
    /**
     * When true, the per-URI logging pass runs even if the manager's report flag is off; onError
     * never reads it.
     */
    public final boolean failOnError;
    public final PreloadManager owner;

    public CallbackDispatcher(PreloadManager owner, CallbackTarget target, boolean failOnError, int kind) {
        this.kind = kind;
        this.target = target;
        this.failOnError = failOnError;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                ArrayList list = (ArrayList) result;
                try {
                    BaseBinderProxy callback = (BinderCallback) target;
                    Parcel data = callback.obtainData();
                    data.writeTypedList(list);
                    // Transaction code 1 carries the typed URI list; onError uses code 2 for its
                    // message.
                    callback.transact(data, 1);
                    PreloadManager manager = owner;
                    boolean reportMatches = manager.reportPrimaryMatches;
                    EventLogger eventLogger = manager.eventLogger;
                    if (reportMatches || failOnError) {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Uri uri = (Uri) iterator.next();
                            // A matching URI is logged with markerParameter appended as "1"; an
                            // unmatched one is logged as-is only when LOG_UNMATCHED_URIS is true.
                            if (PreloadManager.matchesUri(uri, manager.primaryMatchKeys, manager.primaryMatchValues)) {
                                eventLogger.log(
                                        PreloadManager.appendParameter(uri, manager.markerParameter, "1").toString(), null, null, null);
                            } else {
                                // The flag entry must exist and hold a Boolean; a null or another
                                // type throws here, and only RemoteException is caught, so the
                                // exception leaves onSuccess after the list was already sent.
                                Object flagValue = FlagsHolder.instance.values.get(ConfigKeys.LOG_UNMATCHED_URIS);
                                if (((Boolean) flagValue).booleanValue()) {
                                    eventLogger.log(uri.toString(), null, null, null);
                                }
                            }
                        }
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    return;
                }
            }
            default: {
                List list = (List) result;
                try {
                    PreloadManager manager = owner;
                    // Counts at most one match per call, because the loop breaks at the first
                    // matching URI: a list with three matches adds 1. This runs before the
                    // transaction, so the count rises even if delivery then fails.
                    for (Uri uri : (List<Uri>) list) {
                        if (PreloadManager.matchesUri(uri, manager.secondaryMatchKeys, manager.secondaryMatchValues)) {
                            manager.secondaryMatchCount.getAndIncrement();
                            break;
                        }
                    }
                    BaseBinderProxy callback = (BinderCallback) target;
                    Parcel data = callback.obtainData();
                    data.writeTypedList(list);
                    callback.transact(data, 1);
                    boolean reportMatches = manager.reportSecondaryMatches;
                    EventLogger eventLogger = manager.eventLogger;
                    // Same logging pass as kind 0, but checked against the secondary keys and
                    // values and gated by reportSecondaryMatches.
                    if (reportMatches || failOnError) {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Uri uri = (Uri) iterator.next();
                            if (PreloadManager.matchesUri(uri, manager.secondaryMatchKeys, manager.secondaryMatchValues)) {
                                eventLogger.log(
                                        PreloadManager.appendParameter(uri, manager.markerParameter, "1").toString(), null, null, null);
                            } else {
                                Object flagValue = FlagsHolder.instance.values.get(ConfigKeys.LOG_UNMATCHED_URIS);
                                if (((Boolean) flagValue).booleanValue()) {
                                    eventLogger.log(uri.toString(), null, null, null);
                                }
                            }
                        }
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    return;
                }
            }
        }
    }

    @Override
    public final void onError(Throwable t) {
        // Both branches send the same thing: the throwable's message prefixed with "Internal
        // error: " under transaction code 2, where a null message yields "Internal error: null"; a
        // failed delivery is swallowed.
        switch (kind) {
            case 0:
                try {
                    BaseBinderProxy callback = (BinderCallback) target;
                    Parcel data = callback.obtainData();
                    data.writeString("Internal error: " + t.getMessage());
                    callback.transact(data, 2);
                    return;
                } catch (RemoteException e) {
                    return;
                }
            default:
                try {
                    BaseBinderProxy callback = (BinderCallback) target;
                    Parcel data = callback.obtainData();
                    data.writeString("Internal error: " + t.getMessage());
                    callback.transact(data, 2);
                    return;
                } catch (RemoteException e) {
                    return;
                }
        }
    }
}
