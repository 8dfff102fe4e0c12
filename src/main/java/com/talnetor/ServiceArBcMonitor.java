/*
 * Runs an unbound Android service that keeps itself in the foreground with a persistent
 * notification, which opens the main activity when tapped. onCreate records on the shared
 * application object that the monitor is running, registers a notification channel on API 26 and
 * later, and sets up one reusable builder. onStartCommand fills in that builder's text and tap
 * action and promotes the service to the foreground. onDestroy clears the running flag again.
 */
package com.talnetor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import java.util.Objects;

import unnamed.NotificationBuilder;
import unnamed.NotificationChannelHelper;

public class ServiceArBcMonitor extends Service {
    /* Public Fields */
    public NotificationBuilder notificationBuilder;
    public PendingIntent pendingIntent;
    public SupersonicApp app;

    /* Overridden Methods */
    @Override public IBinder onBind(Intent iIntent) {
        // Returning null refuses every bind request, so the service only runs when it is started.
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        // The cast throws ClassCastException unless the application object is a SupersonicApp.
        app = (SupersonicApp)getApplicationContext();
        // The flag is written while holding the application object's lock, so threads that read it
        // under the same lock see the change.
        synchronized (app) { app.monitorServiceRunning = true; };
        String sNotificationChannelId = app.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        // A missing channel id fails here, before it reaches the channel or the builder.
        Objects.requireNonNull(sNotificationChannelId);
        AudioAttributes audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
        NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper(app);
        int iSdkVersion = Build.VERSION.SDK_INT;
        // Notification channels only exist from Android 8.0 (API 26) on
        NotificationChannel notificationChannel;
        if (iSdkVersion < Build.VERSION_CODES.O) {
            notificationChannel = null;
        } else {
            notificationChannel = new NotificationChannel(sNotificationChannelId, "CSB", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(null);
            notificationChannel.setGroup(null);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(defaultSoundUri, audioAttributes);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(0);
            notificationChannel.setVibrationPattern(null);
            notificationChannel.enableVibration(false);
        }
        // This uses the same SDK check as the branch above, so createNotificationChannel is only
        // called when the channel is non-null.
        if (iSdkVersion >= Build.VERSION_CODES.O) {
            notificationChannelHelper.notificationManager.createNotificationChannel(notificationChannel);
        }
        // The builder uses the channel id registered above, so on API 26 and later the
        // notification is posted on that channel.
        notificationBuilder = new NotificationBuilder(getApplicationContext(), sNotificationChannelId);
        notificationBuilder.setGroup("CSB");
        notificationBuilder.visibility = 1;
        // Group summary is true only above API 25, and false on older releases.
        notificationBuilder.setGroupSummary(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setSound(null);
        notificationBuilder.priority = -2;
    }

    @Override public void onDestroy() {
        synchronized (app) { app.monitorServiceRunning = false; };
        super.onDestroy();
    }

    @Override public int onStartCommand(Intent iIntent, int iFlags, int iStartId) {
        // Create intent to launch activity
        Intent intent = new Intent(app, ActivityMain.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists only from API 23, hence the branch. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every start reuse one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String[] sNotificationTexts = new String[]{
                getString(R.string.auto_reconnector),
                getString(R.string.battery_life_not_affected_notification)
        };

        notificationBuilder.setContentTitle(sNotificationTexts[0]);
        notificationBuilder.setContentText(sNotificationTexts[1]);
        notificationBuilder.contentIntent = pendingIntent;
        notificationBuilder.notification.when = 0L;
        notificationBuilder.setColor(-1);
        notificationBuilder.notification.icon = R.drawable.notification5;
        Notification notification = notificationBuilder.build();
        // The fixed id makes each repeated start replace the same notification instead of adding
        // another.
        startForeground(2147, notification); // ID for this notification
        // If the system kills the service, it restarts it and delivers the last intent again.
        return Service.START_REDELIVER_INTENT;
    }
}
