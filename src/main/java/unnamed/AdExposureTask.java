/*
 * Client task that records the start or end of one ad unit's exposure on the owning client's
 * exposure tracker.
 */
package unnamed;

public final class AdExposureTask extends ClientTask {
    public final int mode;
    public final String adUnitId;
    public final AnalyticsClient owner;

    public AdExposureTask(AnalyticsClient owner, String adUnitId, int mode) {
        super(owner, true);
        this.mode = mode;
        this.adUnitId = adUnitId;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Mode 0 begins exposure, and every other mode value ends it, so callers must pass exactly
        // 0 to begin. Both paths stamp the event with the inherited timeMillis.
        switch (mode) {
            case 0: {
                ExposureTracker tracker = owner.exposureTracker;
                Guard.notNull(tracker);
                tracker.beginAdUnitExposure(this.adUnitId, this.timeMillis);
                return;
            }
            default: {
                ExposureTracker tracker = owner.exposureTracker;
                Guard.notNull(tracker);
                tracker.endAdUnitExposure(this.adUnitId, this.timeMillis);
                return;
            }
        }
    }
}
