// Stand-in for Google Mobile Ads' internal client logger: debug lines go to the Android log.
package unnamed;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void debug(String message) {
        Log.d("Ads", message);
    }
}
