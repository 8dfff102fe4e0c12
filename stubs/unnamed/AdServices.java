// Stand-in for Google Mobile Ads' service singleton (error reporter, device info, clock): reports and reveals nothing.
package unnamed;

import android.content.Context;

public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();

    public final ErrorReporter errorReporter = new ErrorReporter();
    public final DeviceInfo deviceInfo = new DeviceInfo();
    public final Object clock = new Object();

    public static final class ErrorReporter {
        public void report(String where, Throwable throwable) {
        }

        public void reportNow(String where, Throwable throwable) {
        }
    }

    public static final class DeviceInfo {
        public String describe(Context context, String version) {
            return "";
        }
    }
}
