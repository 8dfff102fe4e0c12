package unnamed;

import android.os.BaseBundle;

/**
 * Writes the session and crash counts into a bundle.
 */
public final class SessionCrashWriter implements BundleContributor {

    /**
     * The number of sessions without flags, or -1 if not set.
     */
    public final int sessions;

    /**
     * The number of crashes without flags, or -1 if not set.
     */
    public final int crashes;

    public SessionCrashWriter(final int sessions, final int crashes) {
        this.sessions = sessions;
        this.crashes = crashes;
    }

    /**
     * Writes both counts when they are set, and marks a reset if one happened.
     */
    @Override
    public final void writeToBundle(final Object bundleRes) {
        BundleHolder creator = (BundleHolder) bundleRes;

        BaseBundle bundle = creator.bundle;
        // Both counts must be set. If either is -1 nothing is written, not even did_reset.
        if (this.sessions != -1 && this.crashes != -1) {
            bundle.putInt("sessions_without_flags", this.sessions);
            bundle.putInt("crashes_without_flags", this.crashes);

            FlagRegistry flags = FlagRegistry.instance;
            // did_reset is only ever written as true; without a reset the key stays absent.
            if (FlagsHolder.instance.state.didReset) {
                bundle.putBoolean("did_reset", true);
            }
        }
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public final void writeToExtras(final Object argc) {
    }
}
