/*
 * On boot completion, starts the foreground service with extra "vf" when "~" is enabled and the
 * service is not already running. On Android 13 and above it returns without starting if
 * notification permission is missing; an exception from the start is swallowed.
 */
package com.talnetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;


public class ReceiverBootComplete extends BroadcastReceiver {

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if (context != null && intent != null && intent.getAction() != null) {
      if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        final SupersonicApp app = (SupersonicApp)context.getApplicationContext();

        if (app.prefs.getBoolean("~", true)) {
          if (!app.isServiceRunning()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(app, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
              return;
            }

            try {
              ContextCompat.startForegroundService(app, new Intent(app, ServiceForeground.class).putExtra("vf", true));
            } catch (Exception ex) {
            }

          }
        }

      }
    }
  }

}
