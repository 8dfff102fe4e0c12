package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Registers a notification channel (API 26+).
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ChannelRegistrar {
    private ChannelRegistrar() {}

    public static void register(NotificationManager manager, NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }
}
