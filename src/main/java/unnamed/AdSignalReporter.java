/*
 * Listens for ad close, failure and shown events and, when that event's feature flag is on, sends
 * a signal for the stored context. Each handler checks its own flag. sendSignal then checks the
 * global signals flag before handing a ContextTask to the default background executor, so both
 * flags must be on. Message and signal events are ignored.
 */
package unnamed;

import android.content.Context;

public final class AdSignalReporter implements AdEventSink, AdFailureSink, AdCloseSink {
    public final Context context;
    public final SignalClient reporter;

    public AdSignalReporter(Context context, SignalClient reporter) {
        this.context = context;
        this.reporter = reporter;
    }

    @Override
    public final void onAdClosed() {
        if (((Boolean) FlagsHolder.INSTANCE.flags.get(ConfigKeys.SIGNAL_ON_CLOSED)).booleanValue()) {
            sendSignal(this.context);
        }
    }

    @Override
    public final void onAdFailed(FailureEvent failureEvent) {
        if (((Boolean) FlagsHolder.INSTANCE.flags.get(ConfigKeys.SIGNAL_ON_FAILED)).booleanValue()) {
            sendSignal(this.context);
        }
    }

    @Override
    public final void onAdShown(ShownEvent shownEvent) {
        if (((Boolean) FlagsHolder.INSTANCE.flags.get(ConfigKeys.SIGNAL_ON_SHOWN)).booleanValue()) {
            sendSignal(this.context);
        }
    }

    @Override
    public final void onEventSignal(SignalEvent signalEvent) {
    }

    /**
     * Called by all three event handlers; the global flag is checked here, so turning it off
     * silences every event at once.
     */
    public final void sendSignal(Context context) {
        if (((Boolean) FlagsHolder.INSTANCE.flags.get(ConfigKeys.SIGNALS_ENABLED)).booleanValue()) {
            // The work runs on the default background executor, not on the thread that reported
            // the event.
            BackgroundExecutors.DEFAULT.execute(new ContextTask(1, this, context));
        }
    }

    @Override
    public final void onMessage(String str) {
    }
}
