/*
 * Wraps the system notification manager for posting, and the compat manager for the user's
 * permission check.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notification manager: posts notifications and tells whether the user allows them.
 */
public final class NotificationHelper {
    public final Context context;
    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean areNotificationsEnabled() {
        // A compat manager is built from the stored context on every call; the held manager is not
        // used for this check.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void show(Notification notification, int id) {
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        manager.notify(id, notification);
    }
}
