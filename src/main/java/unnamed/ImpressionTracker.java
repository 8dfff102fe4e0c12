/*
 * Sends a single impression callback per tracker when an ad becomes ready or changes state,
 * depending on the configured ad type.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImpressionTracker extends ListenerSet implements ImpressionListener, AdLifecycleListener {
    public final AdConfiguration adConfig;
    public final AdRequestParams adRequest;
    public final AtomicBoolean impressionSent = new AtomicBoolean(false);

    public ImpressionTracker(Set set, AdConfiguration adConfig, AdRequestParams adRequest) {
        super(set);
        this.adConfig = adConfig;
        this.adRequest = adRequest;
    }

    @Override
    public final void onAdReady() {
        if (this.adConfig.adType == 1) {
            maybeReportImpression();
        }
    }

    @Override
    public final void onAdStateChanged() {
        int adType = this.adConfig.adType;
        // Type 1 reports only from onAdReady, and types 2, 4, 5, 6 and 7 only from here; any other
        // type never reports.
        if (adType == 2 || adType == 5 || adType == 4 || adType == 6 || adType == 7) {
            maybeReportImpression();
        }
    }

    // Reports at most once, and only while the flag is on.
    public final void maybeReportImpression() {
        ConfigFlag flag = ConfigFlags.IMPRESSION_CALLBACK;
        // The flag is read before the compareAndSet, so events seen while it is off do not use up
        // the one send. Once claimed, the send is spent even when impressionInfo is null or not
        // type 3, and then nothing is dispatched.
        if (((Boolean) FlagRegistry.instance.values.read(flag)).booleanValue() && this.impressionSent.compareAndSet(false, true)) {
            ImpressionInfo impressionInfo = this.adConfig.impressionInfo;
            if (impressionInfo != null && impressionInfo.type == 3) {
                dispatch(new ListenerCall(26, impressionInfo));
            }
        }
    }
}
