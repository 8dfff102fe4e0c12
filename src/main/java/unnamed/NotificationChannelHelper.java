/*
 * Looks up the system notification manager once and keeps it for channel registration.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Holds the notification manager that registers a service's notification channel.
 */
public final class NotificationChannelHelper {
    public final NotificationManager notificationManager;

    public NotificationChannelHelper(Context context) {
        // getSystemService returns Object, so the cast is needed; the lookup runs only once, here.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
