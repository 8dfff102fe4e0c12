/*
 * Runs a foreground service that brings a dropped mobile data connection back by switching data,
 * or the radio, off and on until the mobile network or a Wi-Fi network reports connected.
 * onStartCommand reads the mode from the intent extras and preferences and prepares the switching
 * mechanism for the platform level: reflective ConnectivityManager methods below API 21, or a
 * worker looper thread that writes to an external process from API 21 on. It then starts
 * reconnectThread, which runs reconnect once. reconnect drives the attempt loop, updates the
 * notification, broadcasts screen updates, appends to a preference-backed event log, and finally
 * ends the external process and stops the service. An intent with the Abort extra sets aborted and
 * interrupts the thread, and the loop's sleeps pass that interrupt on so the loop exits.
 */
package com.talnetor;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import unnamed.Dispatcher;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class ReconnectService extends Service {
    Context context;
    SupersonicApp app;
    /**
     * Found by reflection in onStartCommand below API 21 only; setRadioMethod is looked up only
     * when the current mode toggles the radio, and it stays null if the lookup fails.
     */
    Method setMobileDataMethod, setRadioMethod;
    /**
     * Used only with the two-argument setMobileDataEnabled variant: index 0 holds the package
     * name, and setConnectionEnabled stores the on/off flag in index 1 before each call.
     */
    Object[] methodArgs;
    ConnectivityManager connectivityManager;
    Thread reconnectThread;
    /**
     * The object read from ConnectivityManager's private mService field, which the reflective
     * methods are invoked on.
     */
    Object connectionService;
    /**
     * ping picks one entry at random for each check, unless the system property named by
     * ServiceForeground.HOST_PROPERTY is set, in which case that value is used instead.
     */
    String pingHost, pingHosts[] = {
            "8.8.8.8",
            "8.8.4.4",
            "4.2.2.6",
            "",
            "",
            "",
            ""};

    PendingIntent contentIntent;
    NotificationCompat.Builder builder;
    Notification notification;
    /**
     * aborted is set only by an Abort intent; the loop in reconnect reads it to decide whether an
     * interrupted sleep should end the run or just be noted.
     */
    boolean forceRadio, resetRadio, toggleRadio, resetCalled, aborted = false;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * From API 21 on, workerHandler runs on the looper thread started in onStartCommand, so
     * process writes posted by setConnectionEnabled happen there one at a time; mainHandler is
     * created on the main thread and is used to show toasts.
     */
    Handler workerHandler, mainHandler;
    Dispatcher broadcastManager;
    /**
     * rootProcess and its two streams are opened at the start of reconnect from API 21 on, and
     * they are closed and destroyed on every exit path of reconnect.
     */
    Process rootProcess, pingProcess;
    DataOutputStream rootOutput;
    DataInputStream rootInput;

    /**
     * The body of reconnectThread, so reconnect runs off the main thread and can block in sleeps,
     * joins and waitFor.
     */
    private Runnable reconnectTask = new Runnable() {
        public void run() {
            reconnect();
        }
    };

    /**
     * Keeps a rolling log in preferences as keys Rlog1..RlogN, with RlogPos as the newest index
     * and RlogSize as the capacity N (default 50). Synchronized because the reconnect thread and
     * other callers share one editor.
     */
    private void logEvent(String event) {
        synchronized (this) {
            Calendar now = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.getDefault());
            SimpleDateFormat timeFormat = (SimpleDateFormat)SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM, Locale.getDefault());
            // Strips the year and the separators around it from the locale's medium date pattern;
            // for example "MMM d, y" becomes "MMM d". If the pattern cannot be rewritten, the full
            // date is kept.
            try {dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));} catch (Exception ignore) {}
            String date = dateFormat.format(now.getTime());
            String time = timeFormat.format(now.getTime());
            event = date + getString(R.string.comma_space) + time + getString(R.string.arrow) + event;
            int pos, end;
            end = prefs.getInt("RlogSize", 50);
            // A size of zero or less turns logging off: pending editor changes are still applied,
            // but the event is dropped.
            if (end <= 0) {
                editor.apply();
                return;
            } else {
                pos = prefs.getInt("RlogPos", 0);
                // Not full yet: the new entry goes into the next slot, so with size 50 and pos 7
                // it is written as Rlog8.
                if (pos < end)
                    ++pos;
                else if (pos == end) {
                    // Full: each entry moves down one slot. With size 3 this gives Rlog1=old Rlog2
                    // and Rlog2=old Rlog3, and the new event is written to Rlog3, so the oldest
                    // entry is dropped.
                    editor.remove("Rlog1");
                    for (int i = 1; i < pos; ++i)
                        editor.putString("Rlog" + i, prefs.getString("Rlog" + (i+1), getString(R.string.no_log)));
                } else {
                    // The position is past a capacity that has since been lowered: every stored
                    // entry is cleared and the log restarts at Rlog1.
                    for (int i = 1; i <= pos; ++i)
                        editor.remove("Rlog" + i);
                    pos = 1;
                }
            }
            editor.putString("Rlog" + pos, event).putInt("RlogPos", pos);
            editor.apply();
        }
    }

    /**
     * With remove set, the notification is taken down and the foreground state ends; otherwise it
     * is rebuilt from the shared builder and re-posted under id 1961. The ticker changes only when
     * change is set and status is not null.
     */
    private void showNotification(String title, String content, String status, boolean remove, boolean change, boolean sound, boolean vibrate) {
        if (remove)
            stopForeground(true);
        else {
            if (change && status != null)
                builder.setTicker(status);
            builder.setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT < 21)
                builder.setSmallIcon(R.drawable.notification);
            else
                builder.setSmallIcon(R.drawable.notification5);
            notification = builder.build();
            if (sound) {
                // Any failure to get or play the default notification sound is ignored, so the
                // notification is still posted.
                try {
                    Uri notif = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(context, notif);
                    r.play();
                } catch (Exception ignore) {}
            }
            if (vibrate) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
            // Each progress update re-posts under the same id, and this flag stops the sound,
            // vibration and ticker from firing again while the notification is already showing.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            startForeground(1961, notification);
        }
    }

    /**
     * Switches mobile data on or off by the mechanism onStartCommand set up. Below API 19 the
     * one-argument setMobileDataEnabled is tried first and the two-argument form is the fallback;
     * for API 19 and 20 the order is reversed, matching the lookup order there. Any exception that
     * escapes shows two toasts and stops the service.
     */
    private void setConnectionEnabled(final boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT < 19) {
                try {
                    setMobileDataMethod.invoke(connectionService, enabled);
                } catch (Exception ex) {
                    methodArgs[1] = enabled;
                    setMobileDataMethod.invoke(connectionService, methodArgs);
                }
            } else if (Build.VERSION.SDK_INT < 21) {
                try {
                    methodArgs[1] = enabled;
                    setMobileDataMethod.invoke(connectionService, methodArgs);
                } catch (Exception ex) {
                    setMobileDataMethod.invoke(connectionService, enabled);
                }
            } else {
                // From API 21 the write is posted to the worker looper and the call returns at
                // once, without waiting for the process to act on it.
                workerHandler.post(new Runnable() {
                    public void run() {
                        try {
                            if (enabled)
                                rootOutput.write(new byte[] {});
                            else
                                rootOutput.write(new byte[] {});
                            rootOutput.flush();
                        } catch (Exception ex) {
                            try {
                                if (workerHandler != null)
                                    workerHandler.getLooper().quit();
                                rootOutput.write(new byte[] {});
                                rootOutput.flush();
                                rootOutput.close();
                                rootInput.close();
                                rootProcess.waitFor();
                            } catch (Exception ignore) {} finally {
                                if (rootProcess != null)
                                    rootProcess.destroy();
                                reconnectThread.interrupt();
                                stopSelf();
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Called from the reconnect thread, which has no looper: the toasts go to the main one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, getString(R.string.problem_getting_access_to_connectivity_settings), Toast.LENGTH_LONG).show();
                    Toast.makeText(context, getString(R.string.try_again_or_contact_support), Toast.LENGTH_LONG).show();
                }
            });
            stopSelf();
        }
    }

    /**
     * Sends one echo request and returns true only when the ping process exits with status 0. The
     * absolute path is tried first, then the plain command name looked up on the search path. Any
     * other failure, including a failed exec, returns false.
     */
    private boolean ping() {
        int ret;
        try {
            pingHost = System.getProperty(ServiceForeground.HOST_PROPERTY, pingHosts[new Random().nextInt(pingHosts.length)]);
            try { pingProcess = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + pingHost); }
            catch (Exception ex) { pingProcess = Runtime.getRuntime().exec("ping -c 1 " + pingHost); }
            ret = pingProcess.waitFor();
        } catch (Exception ex) {
            // An abort's interrupt stays set for the retry loop, and the ping is ended.
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                pingProcess.destroy();
            }
            return false;
        }
        // Cleanup errors are ignored; the exit status has already been read.
        try { pingProcess.destroy(); } catch (Exception in) {}
        if (ret == 0)
            return true;
        else
            return false;
    }

    /**
     * Broadcasts only while the log page is showing, as reported by the application object.
     */
    private void notifyScreenUpdate() {
        if (app.getLogPageShowing())
            broadcastManager.dispatchBroadcast(new Intent("UPDATE_RECONNECTOR_SCREEN"));   //notifies the reconnect screen that the connection state has changed
    }

    /**
     * A Thread can be started only once, so the exception from starting one that has already run
     * is swallowed; in one service instance reconnect therefore runs at most once.
     */
    private void startReconnectThread() {
        try {
            reconnectThread.setPriority(Thread.MAX_PRIORITY);
            reconnectThread.start();
        } catch (IllegalThreadStateException ex) {};
    }

    /**
     * Runs on reconnectThread. From API 21 it first opens the external process; if that fails it
     * shows the root_required toast, cleans up and stops the service before any attempt is made.
     */
    private void reconnect() {
        if (Build.VERSION.SDK_INT > 20)
            try {
                rootProcess = Runtime.getRuntime().exec("".concat(""));
                rootOutput = new DataOutputStream(rootProcess.getOutputStream());
                rootInput = new DataInputStream(rootProcess.getInputStream());
            } catch (Exception ex) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, getString(R.string.root_required), Toast.LENGTH_LONG).show();
                    }
                });
                try {
                    if (rootOutput != null) {
                        rootOutput.write(new byte[] {});
                        rootOutput.flush();
                        rootOutput.close();
                        rootInput.close();
                    }
                    if (workerHandler != null)
                        workerHandler.getLooper().quit();
                } catch (Exception ignore) {} finally {
                    if (rootProcess != null)
                        rootProcess.destroy();
                }
                stopSelf();
                return;
            }
        // failed marks an exception from the switching calls; requiresDelay marks a pause between
        // the off and on steps that was interrupted without an abort; forceAttempt makes the first
        // pass switch even if a network already looks up.
        boolean connected, failed = false, setConnectionEnabledCalled, requiresDelay, retry = true, forceAttempt;
        Context context = this.context;
        NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        WifiManager wMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wMgr.getConnectionInfo();
        int count = 0, waitOn = prefs.getInt("waitOn", 9000), waitOff = prefs.getInt("waitOff", 2000);
        ComponentName receiver = new ComponentName(context, ConnectivityChangedReceiver.class);
        PackageManager pm = context.getPackageManager();
        // The receiver's enabled state is stored as the checked-internet flag; when it is
        // disabled, the run is logged as a forced connect.
        if (pm.getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            app.setCheckedInternet(true);
        } else {
            app.setCheckedInternet(false);
            logEvent(getResources().getString(R.string.force_connect));
            notifyScreenUpdate();
        }
        if (resetCalled)
            showNotification(getString(R.string.resetting), getString(R.string.trying_to_reset_data_connection), getString(R.string.resetting_connection), false, true, false, false);
        else
            showNotification(getString(R.string.reconnecting), getString(R.string.trying_to_reestblish_data_connection), getString(R.string.trying_to_get_connected), false, true, false, false);
        // A normal reconnect first waits waitOn (9000 ms by default) when mobile data is connected
        // or connecting, or Wi-Fi has a network id, giving the link a chance to come back by
        // itself. An interrupt here skips the loop entirely.
        if (!resetCalled && !forceRadio)
            try {
                //proceed to initial wait time only if a connection is currently up or coming up
                if (((activeNetwork != null && activeNetwork.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.getNetworkId() != -1))) {
                    showNotification(getString(R.string.reconnecting), getString(R.string.waiting_for_connection), "", false, false, false, false);
                    Thread.sleep(waitOn);   //wait for a while before the first attempt
                }
            } catch (InterruptedException ie) { retry = false; }
        // forceAttempt is cleared at the end of the first inner pass, so it affects only one
        // connectivity check.
        forceAttempt = resetCalled || forceRadio;  //when resetting or forcing, act as though the connection is down on the first pass
        // The outer loop repeats the whole attempt sequence when a ping check fails or when an
        // interrupted off-pause happened while the link came up.
        while (retry) {
            requiresDelay = false;
            activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiInfo = wMgr.getConnectionInfo();
            setConnectionEnabledCalled = false;
            connected = false;
            // Each pass is one half of an attempt. With setConnectionEnabledCalled false, data or
            // the radio is switched off and the loop sleeps waitOff; with it true, it is switched
            // on, the attempt is counted and the loop sleeps waitOn. With the defaults, one
            // attempt is off, 2 s, on, 9 s, then a connectivity check.
            while (true) {
                if (!forceAttempt && ((activeNetwork != null && activeNetwork.isConnected()) || (wifiInfo != null && wifiInfo.getNetworkId() != -1))) {
                    connected = true;
                    break;
                }
                // Thread.interrupted also clears the flag, so an interrupt passed on from an
                // aborted sleep ends this loop exactly once.
                if (Thread.interrupted())
                    break;
                try {
                    if ((!resetCalled && toggleRadio) || (resetCalled && resetRadio)) {  //toggle the radio in this mode
                        // In radio mode waitOn grows by 5000 on every half-pass. From 9000 the
                        // first on-wait is 19000 ms (two increments), the second 29000 ms, so each
                        // attempt waits 10 s longer than the one before.
                        waitOn = waitOn + 5000;
                        waitOff = 100;
                        if (Build.VERSION.SDK_INT < 21) {
                            // Below API 21 the reflective setRadio gets the current half's flag:
                            // false switches the radio off and true switches it on, followed by
                            // enabling data.
                            setRadioMethod.invoke(connectionService, 0, setConnectionEnabledCalled);   //disable/enable radio
                            if (setConnectionEnabledCalled) {   //enable data as well
                                setConnectionEnabled(true);
                                waitOff = 100;
                            }
                        } else {
                            try {
                                if (setConnectionEnabledCalled) {   //enable data as well
                                    rootOutput.write(new byte[] {});
                                    rootOutput.write(new byte[] {});
                                    setConnectionEnabled(true);
                                } else {
                                    rootOutput.write(new byte[] {});
                                    rootOutput.write(new byte[] {});
                                }
                                rootOutput.flush();
                                // Waits for the process to answer: it reads bytes until one equals
                                // 48 or 49 or the stream ends, and the join below waits at most 20
                                // s for that.
                                Thread procWatchdog = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            int read = rootInput.read();
                                            while (read != 48 && read != 49 && read != -1)
                                                read = rootInput.read();
                                        } catch (IOException ex) {}
                                    }
                                };
                                procWatchdog.start();
                                try {
                                    procWatchdog.join(20000);
                                    waitOff = 100;
                                } catch (InterruptedException ex) {
                                    activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                    wifiInfo = wMgr.getConnectionInfo();
                                    if (aborted)
                                        reconnectThread.interrupt();
                                    continue;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                try {
                                    if (workerHandler != null)
                                        workerHandler.getLooper().quit();
                                    rootOutput.write(new byte[] {});
                                    rootOutput.flush();
                                    rootOutput.close();
                                    rootProcess.waitFor();
                                } catch (Exception ignore) {ignore.printStackTrace();} finally {
                                    if (rootProcess != null)
                                        rootProcess.destroy();
                                    reconnectThread.interrupt();
                                    stopSelf();
                                }
                                waitOff = 100;
                            }
                        }
                    } else
                        setConnectionEnabled(setConnectionEnabledCalled);   //or just enable/disable mobile data directly
                } catch (Exception ex) { failed = true; break; }
                if (!setConnectionEnabledCalled) {  //disabled on this iteration, enable on the next one
                    try {
                        Thread.sleep(waitOff);
                    } catch (InterruptedException ie) {
                        // Only an abort ends the run from this pause. Any other interrupt sets
                        // requiresDelay, and the outer loop then restarts if the link came up.
                        if (aborted)
                            reconnectThread.interrupt();
                        else
                            requiresDelay = true;
                    }
                    setConnectionEnabledCalled = true;
                } else {  //enabled on this iteration, counts as one attempt
                    // The attempt count goes into the UPDATE_SCREEN broadcast extras, the
                    // notification text and the final log entry.
                    ++count;
                    if (app.getMainScreenStarted())
                        broadcastManager.dispatchBroadcast(new Intent("UPDATE_SCREEN").putExtra("Connecting", true).putExtra("Reset", resetCalled).putExtra("count", count));  //update UI elements on the activity
                    showNotification((resetCalled ? getString(R.string.resetting) : getString(R.string.reconnecting)), getString(R.string.attempt_no) + count, "", false, false, false, false);
                    try {
                        Thread.sleep(waitOn);
                    } catch (InterruptedException ie) {
                        if (aborted)
                            reconnectThread.interrupt();
                    }
                    setConnectionEnabledCalled = false;
                }
                activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                wifiInfo = wMgr.getConnectionInfo();
                if (forceAttempt)
                    forceAttempt = false;
            }
            // With PingCheck on, a connected link must also pass ping; a failure restarts the
            // outer loop with forceAttempt set, so the link is switched at least once more even
            // though it reports connected.
            if (connected && prefs.getBoolean("PingCheck", false)) {  //an abort or failure ends the run
                showNotification(getString(R.string.checking_the_connection), getString(R.string.performing_additional_check), "", false, false, false, false);
                retry = !ping();
                forceAttempt = retry;  //a connection that fails the ping is toggled at least once
            } else
                retry = requiresDelay && connected;  //start over if a pause was interrupted
        }
        // The loop can exit after an off step, so data, and the radio in radio mode, are switched
        // back on here. The process branch waits at most 5 s for its answer.
        try {
            if ((!resetCalled && toggleRadio) || (resetCalled && resetRadio))
                if (Build.VERSION.SDK_INT < 21) {
                    setRadioMethod.invoke(connectionService, 0, true);  //reenable the radio after the previous loop is exited with data connection disabled
                    setConnectionEnabled(true);                         //and enable data as well
                } else {
                    try {
                        rootOutput.write(new byte[] {});
                        rootOutput.write(new byte[] {});
                        setConnectionEnabled(true);
                        rootOutput.flush();
                        Thread procWatchdog = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int read = rootInput.read();
                                    while (read != 48 && read != 49 && read != -1)
                                        read = rootInput.read();
                                } catch (IOException ex) {}
                            }
                        };
                        procWatchdog.start();
                        try {procWatchdog.join(5000);} catch (InterruptedException ex) {}
                    }  catch (Exception ex) {
                        try {
                            if (workerHandler != null)
                                workerHandler.getLooper().quit();
                            rootOutput.write(new byte[] {});
                            rootOutput.flush();
                            rootOutput.close();
                            rootProcess.waitFor();
                        } catch (Exception ignore) {} finally {
                            if (rootProcess != null)
                                rootProcess.destroy();
                            reconnectThread.interrupt();
                            stopSelf();
                        }
                    }
                }
            else
                setConnectionEnabled(true); //there was no data disabling this time
        } catch (Exception ex) { failed = true; }
        // Tells the main screen, if started, that connecting has finished, whether or not the run
        // failed.
        if (app.getMainScreenStarted())
            broadcastManager.dispatchBroadcast(new Intent("UPDATE_SCREEN").putExtra("Connecting", false)); //update UI elements on the activity
        // The success notification plays sound or vibrates only when NotifyOnConnect or
        // VibrateOnConnect is set.
        if (!failed) {
            if (resetCalled)
                showNotification(getString(R.string.reset_successfully), getString(R.string.connection_was_successfully_reset), getString(R.string.connection_reset), false, true, prefs.getBoolean("NotifyOnConnect", false), prefs.getBoolean("VibrateOnConnect", false));
            else
                showNotification(getString(R.string.reconnected_successfully), getString(R.string.dropped_connection_was_successfully_reestablished), getString(R.string.we_er_back_online), false, true, prefs.getBoolean("NotifyOnConnect", false), prefs.getBoolean("VibrateOnConnect", false));
            if (resetCalled)
                logEvent(getString(R.string.connection_reset));
            else if (aborted)
                logEvent(getString(R.string.reconnection_aborted));
            else {
                // A plain reconnect records the time in connectTS only when the receiver check
                // earlier set the checked-internet flag; connCount is incremented, and a read
                // failure restarts it at 1.
                if (app.getCheckedInternet())
                    editor.putLong("connectTS", SystemClock.elapsedRealtime());
                try {editor.putInt("connCount", prefs.getInt("connCount", 0) + 1);}
                catch (Exception ex) {editor.putInt("connCount", 1);}
                finally {editor.apply();}
                // The entry says how many attempts were needed; a count of 0 means the link was
                // already up at the first check and logs the plain connected text.
                logEvent((count > 0 ? (count > 1 ? getResources().getQuantityString(R.plurals.connected_in_x_attempts, count, count) : getResources().getQuantityString(R.plurals.connected_in_x_attempts, count, count)) : getString(R.string.connected)));
            }
            notifyScreenUpdate();
        }
        // Takes the notification down and leaves the foreground state before the process is ended
        // and the service stops.
        showNotification("", "", "", true, false, false, false);
        // Final teardown from API 21: quit the worker looper, close both streams, wait for the
        // process to exit, and destroy it even when any of those steps throws.
        if (Build.VERSION.SDK_INT > 20)
            try {
                try {
                    if (workerHandler != null)
                        workerHandler.getLooper().quit();
                    rootOutput.write(new byte[] {});
                    rootOutput.flush();
                    rootOutput.close();
                    rootInput.close();
                    rootProcess.waitFor();
                } catch (Exception ignore) {}
            } finally {
                if (rootProcess != null)
                    rootProcess.destroy();
            }
        stopSelf();
    }

    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Creates the reconnect thread once per service instance and marks the app as force-stopped
     * for as long as the service lives; onDestroy clears that flag and the resetting flag.
     */
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        app = (SupersonicApp) context;
        app.setForceStopped(true);
        reconnectThread = new Thread(null, reconnectTask, "BackgroundReconnect");
        broadcastManager = Dispatcher.getInstance(this);
    }

    public void onDestroy() {
        // Interrupting ends any sleep or join in the loop, but without aborted set the loop treats
        // a sleep interrupt as a pause, not as an abort.
        reconnectThread.interrupt();
        app.setForceStopped(false);
        app.setResetting(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An abort interrupts the running thread and stops the service; the thread exits through
        // its normal cleanup path and logs the abort when nothing failed.
        if (intent.getBooleanExtra("Abort", false)) {
            aborted = true;
            reconnectThread.interrupt();
            stopSelf();
        } else if (!reconnectThread.isAlive()) {  //a running thread keeps the mode it started with
            // Setup runs only when no reconnect is running, so the fields that reconnect reads are
            // set before the thread starts, and a second start request does not change a running
            // attempt.
            contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ActivityMain.class), PendingIntent.FLAG_IMMUTABLE);
            builder = new NotificationCompat.Builder(context, getString(R.string.default_notification_channel_id));
            connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            resetCalled = intent.getBooleanExtra("ResetCalled", false);
            forceRadio = intent.getBooleanExtra("ForceRadio", false);
            // The app's resetting flag mirrors the ResetCalled extra for this run and is cleared
            // in onDestroy.
            if (resetCalled)
                app.setResetting(true);
            else
                app.setResetting(false);
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();
            resetRadio = prefs.getBoolean("resetRadio", false);
            toggleRadio = prefs.getBoolean("ToggleRadio", false);

            try {
                if (Build.VERSION.SDK_INT < 19) {
                    ConnectivityManager conman = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
                    Class conmanClass = Class.forName(conman.getClass().getName());
                    Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                    iConnectivityManagerField.setAccessible(true);
                    connectionService = iConnectivityManagerField.get(conman);
                    Class iConnectivityManagerClass = Class.forName(connectionService.getClass().getName());
                    // The radio is toggled when a reset runs with the resetRadio preference on, or
                    // a normal reconnect runs with ToggleRadio on; the same test is used in
                    // reconnect.
                    if ((!resetCalled && toggleRadio) || (resetCalled && resetRadio))
                        try {
                            setRadioMethod = iConnectivityManagerClass.getDeclaredMethod("setRadio", int.class, boolean.class);
                            setRadioMethod.setAccessible(true);
                        } catch (Exception ex) { setRadioMethod = null; }
                    try {
                        setMobileDataMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                        setMobileDataMethod.setAccessible(true);
                    } catch (NoSuchMethodException ex) {
                        methodArgs = new Object[2];
                        methodArgs[0] = this.getBaseContext().getPackageName();
                        setMobileDataMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", String.class, boolean.class);
                        setMobileDataMethod.setAccessible(true);
                    }
                } else if (Build.VERSION.SDK_INT < 21) {
                    ConnectivityManager conman = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
                    Class conmanClass = Class.forName(conman.getClass().getName());
                    Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                    iConnectivityManagerField.setAccessible(true);
                    connectionService = iConnectivityManagerField.get(conman);
                    Class iConnectivityManagerClass = Class.forName(connectionService.getClass().getName());
                    if ((!resetCalled && toggleRadio) || (resetCalled && resetRadio))
                        try {
                            setRadioMethod = iConnectivityManagerClass.getDeclaredMethod("setRadio", int.class, boolean.class);
                            setRadioMethod.setAccessible(true);
                        } catch (Exception ex) { setRadioMethod = null; }
                    // At this level the two-argument form is tried first, and the one-argument
                    // form is the fallback when it is missing.
                    try {
                        methodArgs = new Object[2];
                        methodArgs[0] = this.getBaseContext().getPackageName();
                        setMobileDataMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", String.class, boolean.class);
                        setMobileDataMethod.setAccessible(true);
                    } catch (Exception ex) {
                        setMobileDataMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                        setMobileDataMethod.setAccessible(true);
                    }
                } else {    //Lollipop
                    // From API 21 on no reflection is used. A looper thread is started, and its
                    // Handler becomes workerHandler for the writes posted by setConnectionEnabled.
                    mainHandler = new Handler();
                    Thread thread = new Thread() {
                        public void run() {
                            Looper.prepare();
                            workerHandler = new Handler();
                            Looper.loop();
                        }
                    };
                    thread.start();
                }
            } catch (Exception ex) {
                Toast.makeText(context, getString(R.string.problem_getting_access_to_connectivity_settings), Toast.LENGTH_LONG).show();
                Toast.makeText(context, getString(R.string.try_again_or_contact_support), Toast.LENGTH_LONG).show();
                reconnectThread.interrupt();
                if (Build.VERSION.SDK_INT > 20)
                    try { if (workerHandler != null) workerHandler.getLooper().quit(); } catch (Exception ignore) {}
                stopSelf();
                return START_NOT_STICKY;
            }
            if (!reconnectThread.isAlive())
                startReconnectThread();
        }
        // START_REDELIVER_INTENT makes the system restart the service with the last intent if it
        // is killed, which reruns the same setup.
        return START_REDELIVER_INTENT;
    }
}
