/*
 * Registers a broadcast receiver and passes the flags only on API levels that accept them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * ContextCompat's receiver registration (newer than the androidx core this app links): the
 * registration flags (such as RECEIVER_NOT_EXPORTED) are passed on from API 33, where the platform
 * takes them.
 */
public final class ReceiverCompat {
    private ReceiverCompat() {}

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // From API 33 the flags reach the platform; below it the two-argument form is used, so any
        // flags passed there have no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, flags);
        }
        return context.registerReceiver(receiver, filter);
    }
}
