// Stand-in for Firebase Crashlytics (getInstance().recordException): records nothing beyond the
// Android log.
package unnamed;

import android.util.Log;

public final class ErrorLogger {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void log(Throwable error) {
        Log.e("ErrorLogger", "recorded", error);
    }
}
