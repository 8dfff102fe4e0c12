/*
 * Reads the limit and the count, and formats the current local date and time with the year
 * removed. It then appends, rolls or resets the log, and writes the new line and count in one
 * apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnetor.R;
import com.talnetor.SupersonicApp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a line "date, time → message" to the reconnector log: entries "b1".."bN", the count in
 * "v" and the limit in "f" (default 50; 0 or less turns the log off). A full log drops its oldest
 * line, as ReceiverConnectivityChanged does for a dropped connection.
 */
public final class MessageUtil {
    private MessageUtil() {}

    public static void showMessage(Context context, String message) {
        SupersonicApp app = (SupersonicApp) context.getApplicationContext();
        SharedPreferences prefs = app.prefs;
        SharedPreferences.Editor editor = app.prefsEditor;
        int logLimit = prefs.getInt("f", 50);
        if (logLimit <= 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        try {
            // The regex strips the year and the separators next to it, so a pattern such as "MMM
            // d, y" becomes "MMM d"; if this fails, the full date is kept.
            dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
        } catch (Exception ignored) {
        }
        SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
        String dateTime = dateFormat.format(calendar.getTime()) + app.getString(R.string.comma_space) + timeFormat.format(calendar.getTime());
        int count = prefs.getInt("v", 0);
        // Below the limit, the line goes to the next index: count 4 with limit 50 writes b5.
        if (count < logLimit) {
            count++;
        } else if (count == logLimit) {
            editor.remove("b1");
            for (int i = 1; i < count; i++) {
                editor.putString(KeyFormatter.format(i, "b"), prefs.getString(KeyFormatter.format(i + 1, "b"), app.getString(R.string.no_log)));
            }
        } else {
            // A count above the limit, such as after the limit was lowered, removes lines b1
            // through b{count} and restarts at b1.
            for (int i = 1; i <= count; i++) {
                editor.remove(KeyFormatter.format(i, "b"));
            }
            count = 1;
        }
        editor.putString(KeyFormatter.format(count, "b"), dateTime + app.getString(R.string.arrow) + message).putInt("v", count).apply();
    }
}
