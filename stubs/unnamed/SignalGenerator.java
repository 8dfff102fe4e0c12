// Stand-in for Google Mobile Ads' signal generator: generates no signals.
package unnamed;

import android.content.Context;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SignalGenerator {
    public final AtomicBoolean signalsRequested = new AtomicBoolean();
    public final AtomicInteger counter = new AtomicInteger();
    public boolean addCounter;
    public boolean addDeviceId;
    public String counterKey;
    public String deviceIdKey;
    public String deviceId;
    public Context context;
    public final VersionInfo versionInfo = new VersionInfo();

    public static TraceSession createTrace(AdFuture future, TraceContext context) {
        // Returns null here and ignores both arguments, so no trace session is created.
        return null;
    }

    public static final class VersionInfo {
        public String version;
    }
}
