/*
 * Runs a notification-permission dialog button by the kind chosen at construction, acting on
 * ActivityMain's permission launcher and pending-click flags.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talnetor.ActivityMain;

/**
 * The buttons of the notification-permission dialogs: 1 asks for the permission, 2 drops the
 * clicks that waited for it, 3 opens the app's notification settings (result 100).
 */
public final class ConnectListener implements DialogInterface.OnClickListener {
    public final ActivityMain activity;
    public final int kind;

    public ConnectListener(ActivityMain activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                // When the launcher is null the button does nothing. The outcome of the request
                // arrives through the launcher's callback, not here.
                if (activity.permissionLauncher != null) {
                    activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
                break;
            case 2:
                // Clearing both flags stops the pinger and auto-reconnector toggles from being
                // clicked again once the permission arrives.
                activity.pendingPingClick = false;
                activity.pendingConnectClick = false;
                break;
            default:
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                // Every kind other than 1 and 2 opens the settings screen, and the result returns
                // to the activity with request code 100.
                activity.startActivityForResult(intent, 100);
                break;
        }
    }
}
