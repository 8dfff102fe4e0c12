/*
 * Handles connectivity change broadcasts while auto-reconnect is active and decides whether to
 * start ServiceForeground, show a message or log a dropped connection. When a connected mobile
 * network is present, it either starts the service with "jy" and "4a" (when force-stopped) or
 * reports the connection. When the active network is down but mobile is available, it reports
 * airplane mode or no signal; otherwise it starts the service and appends a timestamped entry to
 * the rolling "b" log. When mobile is unavailable, a force-stopped run may be aborted. In branches
 * that do not return early, the key list is rebuilt while the stabilizer runs or the pinger waits.
 */
package com.talnetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppPrefs;
import unnamed.ConfigBuilder;
import unnamed.Dispatcher;
import unnamed.KeyFormatter;
import unnamed.MessageUtil;
import unnamed.ProtoUtils;

/**
 * Reacts to CONNECTIVITY_ACTION, and only while app.autoReconnectActive is set.
 */
public class ReceiverConnectivityChanged extends BroadcastReceiver {

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if (context != null && intent != null) {
      if (intent.getAction() != null) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
          final SupersonicApp app = (SupersonicApp)context.getApplicationContext();
          final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
          boolean autoReconnectActive = false;
          // autoReconnectActive is read under the app's lock.
          synchronized (app) {
            autoReconnectActive = app.autoReconnectActive;
          }
          // A null ConnectivityManager skips the decision but still reaches the key-list refresh
          // at the end.
          if (autoReconnectActive && connectivityManager != null) {
            final AppPrefs prefs = app.prefs;
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            final NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetwork != null && activeNetwork.isConnected()) {
              if (mobile != null && mobile.isConnected()) {
                if (app.getForceStopped()) {
                  context.startService(new Intent(context.getApplicationContext(), ServiceForeground.class).putExtra("jy", true).putExtra("4a", true));
                } else {
                  MessageUtil.showMessage(app, app.getString(R.string.connected));
                }
              }
            } else {
              // Reached only when there is no connected active network; an available mobile
              // network is the case where a reconnect can be attempted.
              if (mobile != null && mobile.isAvailable()) {
                final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null carrier, when there is no TelephonyManager, does not count as no signal;
                // only an empty operator name does.
                final String carrier = tm != null ? tm.getNetworkOperatorName() : null;
                // airplane mode on
                if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                  final String message = app.getString(R.string.airplane_mode);
                  Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                  MessageUtil.showMessage(context, message);
                  return;
                } else if (carrier != null && carrier.isEmpty()) {
                  final String message = app.getString(R.string.no_signal_cannot_reconnect);
                  Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                  MessageUtil.showMessage(context, message);
                  return;
                }
                if (!app.getForceStopped()) {
                  final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                  // When not force-stopped, an active network of a type other than mobile means
                  // there is nothing to reconnect, so the method returns.
                  if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_MOBILE)
                    return;
                  app.startService(new Intent(app, ServiceForeground.class).putExtra("jy", true));
                  final Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                  SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                  // Strips the year and its surrounding separators from the locale's medium date
                  // pattern. Example: "MMM d, y" becomes "MMM d".
                  final String datePattern = dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", "");
                  try {
                    // If the stripped pattern is rejected, the full medium pattern stays in use.
                    dateFormat.applyPattern(datePattern);
                  } catch (Exception ex) {
                    // caught illegalargumentexception
                  }
                  final SimpleDateFormat timeFormat = (SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
                  final String dateTime = dateFormat.format(calendar.getTime()) + app.getString(R.string.comma_space) + timeFormat.format(calendar.getTime());
                  int logLimit = prefs.getInt("f", 50);
                  final SharedPreferences.Editor editor = app.prefsEditor;
                  editor.putLong("l", (long)0);
                  // A log limit of 0 turns logging off; only "l" is written.
                  if (logLimit > 0) {
                    int limit = prefs.getInt("v", 0);
                    // The count in "v" grows until it reaches the limit. At the limit, entries
                    // move down one slot and the newest goes in the last slot. Example with limit
                    // 3: b2 goes to b1, b3 to b2, and the new entry to b3.
                    if (limit < logLimit) {
                      limit++;
                    } else if (limit == logLimit) {
                      // shift the log entries down by one to make room for the new entry
                      editor.remove("b1");
                      for (int i = 1; i < limit; i++) {
                        editor.putString(KeyFormatter.format(i, "b"), prefs.getString(KeyFormatter.format(i + 1, "b"), app.getString(R.string.no_log)));
                      }
                    } else {
                      // A count above the limit, for example after the limit was lowered, clears
                      // b1 through b-count and restarts at slot 1. Example: limit 20, count 35: b1
                      // to b35 are removed and the new entry goes to b1.
                      for (int i = 1; i <= limit; i++) {
                        editor.remove("b" + i);
                      }
                      limit = 1;
                    }
                    // The entry text is the date, time, arrow marker and connection-dropped
                    // string; "v" records the slot just written.
                    editor.putString(KeyFormatter.format(limit, "b"), ProtoUtils.newBuilder(dateTime).append(app.getString(R.string.arrow)).append(app.getString(R.string.connection_dropped)).toString()).putInt("v", limit);
                  }
                  editor.apply();
                  // "r2" is broadcast only while a log page is showing.
                  if (app.getLogPageShowing()) {
                    Dispatcher.getInstance(context).dispatchBroadcast(new Intent("r2"));
                  }
                } else {
                  if (mobile.isConnected()) {
                    // Force-stopped with mobile connected but no connected active network: the
                    // service is sent "jy" false.
                    context.startService(new Intent(context.getApplicationContext(), ServiceForeground.class).putExtra("jy", false));
                  }
                }
                return;
              } else {
                if (!app.getForceStopped()) {
                  // Mobile unavailable while running: only a toast is shown.
                  Toast.makeText(app, app.getString(R.string.connection_unavailable), Toast.LENGTH_SHORT).show();
                } else {
                  // Reconnection is aborted unless the governing flag allows it: "z" for a
                  // reconnect run, "1" for a reset run.
                  if ((!app.getResetting() && !prefs.getBoolean("z", false)) || (app.getResetting() && !prefs.getBoolean("1", false))) {
                    context.startService(new Intent(context.getApplicationContext(), ServiceForeground.class).putExtra("jy", false));
                    Toast.makeText(app, app.getString(R.string.connection_unavailable) + " " + app.getString(R.string.reconnection_aborted), Toast.LENGTH_SHORT).show();
                  }
                }
              }
            }
          }
          // Reached only when no branch above returned; replaces the key list with a freshly built
          // ConfigBuilder result.
          if (app.getStabilizerRunning() || app.getPingerWaiting()) {
            app.setKeyList(new ConfigBuilder(context).build());
          }
        }
      }
    }
  }

}
