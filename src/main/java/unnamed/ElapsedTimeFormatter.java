/*
 * Chronometer tick listener that rewrites the display as the time since the chronometer's base,
 * split into days, hours, minutes and seconds.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.Chronometer;

public final class ElapsedTimeFormatter implements Chronometer.OnChronometerTickListener {
    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        long elapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
        // Each unit is peeled off by division and the remainder carried down. For example,
        // 90,061,000 ms gives 1 day, then 3,661,000 gives 1 hour, then 61,000 gives 1 minute and 1
        // second, shown as "01:01:01:01".
        int days = (int) (elapsed / 86400000);
        int daysRemainder = (int) (elapsed - (((long) days) * 86400000));
        int hours = daysRemainder / 3600000;
        int hoursRemainder = daysRemainder - (hours * 3600000);
        int minutes = hoursRemainder / 60000;
        int minutesRemainder = hoursRemainder - (minutes * 60000);
        int seconds = minutesRemainder / 1000;
        // Zero-pads each unit below 10; the day part is shown only when non-zero
        chronometer.setText((days == 0 ? "" : ((days < 10 ? ("0" + days) : Integer.valueOf(days)) + ":")) + (hours < 10 ? ("0" + hours) : Integer.valueOf(hours)) + ":" + (minutes < 10 ? ("0" + minutes) : Integer.valueOf(minutes)) + ":" + (seconds < 10 ? ("0" + seconds) : Integer.valueOf(seconds)));
    }
}
