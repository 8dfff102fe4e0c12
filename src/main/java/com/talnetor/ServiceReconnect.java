/*
 * Restores a dropped data connection by switching airplane mode back and forth until the mobile or
 * Wi-Fi network reports connected, running as a foreground service with one status notification.
 * onStartCommand either aborts a run, applies a single airplane mode change, or starts one static
 * worker thread with a ReconnectTask while no worker is alive. Toggles go either through tasks
 * posted to a private handler thread (setAirplaneMode) or as commands written to a su process
 * opened by openShell. Preferences and their shared editor come from the application object. A
 * generation number in pref "&D" lets a newer run end an older one. reconnect() expects
 * onStartCommand to have set prefs, editor, connectivityManager, the handlers and the run flags
 * first.
 */
package com.talnetor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import unnamed.ReconnectTask;
import unnamed.Dispatcher;
import unnamed.AirplaneModeTask;
import unnamed.AirplaneModeLegacyTask;
import unnamed.ErrorToastTask;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelHelper;

/**
 * Suppresses warnings for the deprecated NetworkInfo, getNetworkInfo(int) and vibrate(long) calls
 * used below.
 */
@SuppressWarnings("deprecation")
public class ServiceReconnect extends Service {
    public Dispatcher broadcaster;
    /**
     * editor is the application's shared prefsEditor, so edits staged here and in appendLog are
     * written by whichever apply() comes next. dnsServers holds the nine ping targets set up in
     * the constructor.
     */
    public SharedPreferences.Editor editor; public String[] dnsServers;
    public ConnectivityManager connectivityManager;
    public Handler mainHandler; public Handler workerHandler;
    /**
     * running is set true when openShell starts su and false when that fails. shellWriter and
     * shellReader wrap that process's stdin and stdout.
     */
    public volatile boolean running; public DataOutputStream shellWriter;
    public DataInputStream shellReader; public Process pingProcess;
    public String pingTarget; public Process shell;
    /**
     * worker is static, so the reconnect thread is tracked across service instances. onDestroy
     * interrupts it and clears it. skipWait comes from the "j" extra of the start that launched
     * the run.
     */
    public static volatile Thread worker; public boolean skipWait;
    /**
     * resetting comes from the "8w" extra. restartOnReset (pref "1") and restartOnFail (pref "z")
     * choose the shell path for reset runs and for ordinary runs.
     */
    public boolean resetting; public boolean restartOnReset;
    public boolean restartOnFail; public SharedPreferences prefs;
    public PendingIntent contentIntent; public SupersonicApp app;
    public NotificationBuilder notificationBuilder;
    /**
     * aborted is set only by the "4b" extra. An interrupted sleep in reconnect() re-interrupts the
     * worker only when it is set. useDefaultPing turns false once /system/bin/ping could not be
     * started, and later pings then use plain "ping".
     */
    public boolean aborted = false; public boolean useDefaultPing = true;

    public ServiceReconnect() {
        // nextInt(6) yields 0 to 5, so the fifth entry ends in 1 to 6. That choice is fixed for
        // the life of this instance, while pingHost picks an entry at random on each call.
        dnsServers = new String[]{"1.1.1.1", "1.0.0.1", "8.8.8.8",
                "8.8.4.4", "4.2.2." + (new Random().nextInt(6) + 1),
                "139.130.4.5", "141.1.1.1", "208.67.222.222",
                "208.67.220.220"};
    }
    @Override
    public void onCreate() {
        super.onCreate();
        app = ((SupersonicApp) getApplicationContext());
        synchronized (app) {
            // Stays true for the whole life of the service; onDestroy sets it back to false under
            // the same lock.
            app.forceStopped = true;
        }
        broadcaster =
                Dispatcher.getInstance(this);
        String channelId = getString(
                R.string.default_notification_channel_id
        );
        String channelName = "CSB";
        String channelDescription = null;
        int channelImportance = NotificationManager.
                IMPORTANCE_LOW;
        final boolean showChannelBadge = true;
        Uri channelSoundUri = Settings.System
                .DEFAULT_NOTIFICATION_URI;
        final boolean enableChannelLights = false;
        final int channelLightArgbColor = Color.TRANSPARENT;
        long[] channelVibrationPattern = null;
        final boolean enableChannelVibration = false;
        // Fails fast with a NullPointerException if the channel id resource resolves to null,
        // before any channel or builder uses it.
        Objects.requireNonNull(channelId);
        AudioAttributes channelAudioAttributes
                = Notification.AUDIO_ATTRIBUTES_DEFAULT;
        NotificationChannelHelper notificationChannelHelper
                = new NotificationChannelHelper(app);
        NotificationChannel androidNotificationChannel;
        // Notification channels exist only on O and later. On older systems the channel stays null
        // and the builder only carries the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidNotificationChannel = new NotificationChannel(
                    channelId, channelName, channelImportance);
            androidNotificationChannel
                    .setDescription(channelDescription);
            androidNotificationChannel
                    .setGroup(null);
            androidNotificationChannel.setShowBadge(
                    showChannelBadge);
            androidNotificationChannel.setSound(
                    channelSoundUri, channelAudioAttributes);
            androidNotificationChannel.enableLights(
                    enableChannelLights);
            androidNotificationChannel.setLightColor(
                    channelLightArgbColor);
            androidNotificationChannel.setVibrationPattern(
                    channelVibrationPattern);
            androidNotificationChannel.enableVibration(
                    enableChannelVibration);
        } else {
            androidNotificationChannel = null;
        }
        // Registering an id that already exists does not reset the importance or sound the user
        // chose for it; only the name and description are updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelHelper.notificationManager
                    .createNotificationChannel(
                            androidNotificationChannel
                    );
        }
        notificationBuilder
                = new NotificationBuilder(
                getApplicationContext(),
                channelId
        );
        // N_MR1 and older use a separate group key from later releases. Below O the notification
        // is also marked as its own group summary.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            notificationBuilder.setGroup("CSB_AR");
        } else {
            notificationBuilder.setGroup("CSB");
        }
        notificationBuilder.visibility = 1;
        notificationBuilder.setGroupSummary(Build.VERSION.SDK_INT
                < Build.VERSION_CODES.O);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setSound(null);
        notificationBuilder.priority = -2;
        // Calls startForeground at once through updateNotification, so the service is in the
        // foreground before any start command is handled.
        updateNotification(getString(R.string.reconnector),
                getString(R.string.activated),
                "", false, false, false, false);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Abort path: sets aborted so interrupted sleeps re-raise the interrupt, interrupts the
        // worker and stops the service. No new run is started.
        if (intent.getBooleanExtra("4b", false)) {
            aborted = true;
            if (worker != null) worker.interrupt();
            stopSelf();
            return START_REDELIVER_INTENT;
        }
        try {
            // onStartCommand runs on the main thread, so this handler posts to the main looper.
            // openShell sends its error toasts through it.
            if (mainHandler == null) {
                mainHandler = new Handler();
            }
            if (workerHandler == null) {
                // A private looper thread for the posted airplane mode tasks. reconnect() and
                // onDestroy quit it when a run ends.
                HandlerThread
                        handlerThread =
                        new HandlerThread("");
                handlerThread.start();
                workerHandler =
                        new Handler(
                                handlerThread.getLooper()
                        );
            }
        } catch (Exception e) {
            Toast.makeText(
                    app,
                    getString(R.string.
                            problem_getting_access_to_connectivity_settings),
                    Toast.LENGTH_LONG).show();
            Toast.makeText(
                    app,
                    getString(
                            R.string.
                                    try_again_or_contact_support
                    ),
                    Toast.LENGTH_LONG).show();
            if (worker != null) worker.interrupt();
            try {
                if (workerHandler != null) {
                    workerHandler.getLooper().quit();
                }
            } catch (Exception ignored) {}
            stopSelf();
        }
        prefs = app.prefs;
        Boolean toggleState = null;
        // The sign of "1e" picks a one-shot change: 1 gives setAirplaneMode(true), -1 gives false,
        // and 0 or a missing extra goes on to a normal reconnect start.
        int stateCode = intent.getIntExtra("1e", 0);
        if (stateCode > 0) {
            toggleState = true;
        } else if (stateCode < 0) {
            toggleState = false;
        }
        if (toggleState != null) {
            // setAirplaneMode is synchronized on this service, so this call waits for the monitor
            // while a reconnect() run holds it.
            setAirplaneMode(toggleState);
            stopSelf();
            // A one-shot change is not redelivered, unlike reconnect starts, which return
            // START_REDELIVER_INTENT.
            return START_NOT_STICKY;
        }
        final Intent resultIntent =
                new Intent(app, ActivityMain.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
        );
        // FLAG_IMMUTABLE exists only from M. Older releases get just FLAG_UPDATE_CURRENT, which
        // refreshes an existing PendingIntent with request code 0.
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(
                    app, 0, resultIntent,
                    PendingIntent.
                            FLAG_IMMUTABLE |
                            PendingIntent.FLAG_UPDATE_CURRENT
            );
        } else {
            contentIntent = PendingIntent.getActivity(
                    app, 0, resultIntent,
                    PendingIntent.
                            FLAG_UPDATE_CURRENT
            );
        }
        connectivityManager = (ConnectivityManager)
                app.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );
        // Synchronized methods such as reconnect() hold this service's monitor for their whole
        // run, sleeps included. Checking without the lock first keeps the main thread from waiting
        // on that monitor while a worker is alive. A running worker keeps the mode, shell choice
        // and texts it started with.
        if (worker != null && worker.isAlive()) {
            return START_REDELIVER_INTENT;
        }
        // These per-run flags are read only when no worker is alive, so a live run keeps the
        // values it started with.
        resetting =
                intent.getBooleanExtra("8w", false);
        skipWait = intent.getBooleanExtra("j", false);
        synchronized (app) {
            app.resetting = resetting;
        }
        editor = app.prefsEditor;
        restartOnReset =
                prefs.getBoolean("1", false);
        restartOnFail =
                prefs.getBoolean("z", false);
        // Checks again under the service monitor, so two starts cannot both see no live worker and
        // each create a thread.
        synchronized (this) {
            if (worker == null || !worker.isAlive()) {
                worker =
                        new Thread(
                                null,
                                new ReconnectTask(this, 1),
                                "uA"
                        );
                // setPriority can throw a SecurityException. The error is dropped and the thread
                // keeps its inherited priority.
                try {
                    worker.setPriority(
                            Thread.
                                    MAX_PRIORITY
                    );
                } catch (Exception ignored) {}
                try {
                    worker.start();
                } catch (Exception ignored) {}
            }
        }
        return START_REDELIVER_INTENT;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        // Clearing the static worker lets a later service instance start a fresh run.
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        if (workerHandler != null) {
            // quitSafely runs the messages that are already due, such as a last posted airplane
            // mode change, before the looper stops.
            workerHandler.getLooper().quitSafely();
        }
        synchronized (app) {
            app.forceStopped = false;
        }
        synchronized (app) {
            app.resetting = false;
        }
        super.onDestroy();
    }
    /**
     * Runs one reconnect on the worker thread and holds the service monitor throughout. It claims
     * a generation, opens su if needed, optionally waits, and then alternates a short phase and a
     * long phase of airplane mode changes. Between phases it re-reads both networks. It stops when
     * a network connects (and passes a ping if pref "8" is set), on interrupt or error, or when a
     * newer generation appears. Finally it restores airplane mode, logs and notifies the result,
     * drops the notification and exits the shell.
     */
    public final synchronized void reconnect() {
        // Each run claims a generation; a run stops once another one has claimed a newer one
        int generation = prefs.getInt("&D", 0);
        // Example: a stored 7 gives this run generation 7 and stores 8, so the next run takes 8
        // and this loop ends at its next check. At Integer.MAX_VALUE - 1 the counter restarts at
        // 0.
        if (generation >= Integer.MAX_VALUE - 1) {
            editor.putInt("&D", 0).apply();
        } else {
            editor.putInt("&D",
                    generation + 1).apply();
        }
        app.setReconnectGeneration(generation);
        // su is opened only when the release is M or older or the permission named in pref "s" is
        // not granted. If su cannot start, openShell has already called stopSelf and the run ends.
        if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && checkCallingOrSelfPermission(
                prefs.getString("s", "")
        ) == PackageManager.PERMISSION_GRANTED) && !openShell()) {
            return;
        }
        NetworkInfo mobileNetworkInfo =
                connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE
                );
        NetworkInfo wifiNetworkInfo =
                connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI
                );
        // "tg" (default 9000 ms) is the long wait after switching back; "cc" (default 2000 ms) is
        // the short wait and the recheck interval.
        int airplaneModeOnToDeactivateDelay =
                prefs.getInt("tg", 9000);
        int intermittentPermanentCheckInterval =
                prefs.getInt("cc", 2000);
        ComponentName componentName = new
                ComponentName(app,
                ReceiverConnectivityChanged.class);
        // The state of ReceiverConnectivityChanged is stored through setCheckedInternet. Only when
        // the receiver is not explicitly enabled does the run log force_connect and notify the log
        // page.
        if (app.getPackageManager()
                .getComponentEnabledSetting(
                        componentName) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            app.setCheckedInternet(true);
        } else {
            app.setCheckedInternet(false);
            appendLog(getResources().
                    getString(R.string.force_connect));
            broadcastStatus();
        }
        // Passing sound=true sets the ticker text for these start notifications.
        if (resetting) {
            updateNotification(
                    getString(R.string.resetting),
                    getString(R.string.trying_to_reset_data_connection),
                    getString(R.string.resetting_connection),
                    false, true, false, false
            );
        } else {
            updateNotification(
                    getString(R.string.reconnecting),
                    getString(R.string.
                            trying_to_reestblish_data_connection),
                    getString(R.string.trying_to_get_connected),
                    false, true, false, false
            );
        }
        boolean okay;
        // If a network is still connected or connecting, the run first waits "tg" ms. An interrupt
        // during that wait leaves okay false, so no toggling happens and the run goes straight to
        // the restore step.
        if (!resetting && !skipWait && ((mobileNetworkInfo !=
                null && mobileNetworkInfo.isConnectedOrConnecting()) ||
                (wifiNetworkInfo != null &&
                        wifiNetworkInfo.isConnected()))) {
            updateNotification(
                    getString(R.string.reconnecting),
                    getString(R.string.
                            waiting_for_connection),
                    "", false, false, false, false
            );
            okay = false;
            try {
                Thread.sleep(
                        airplaneModeOnToDeactivateDelay
                );
                okay = true;
            } catch (InterruptedException ignored) {}
        } else {
            okay = true;
        }
        // Reset and forced runs toggle at least once even while connected
        boolean perform = resetting || skipWait;
        int attempts = 0;
        boolean error = false;
        // Each pass refreshes the network info, runs the toggle loop, and then decides from the
        // ping pref whether to toggle again.
        while (okay && generation == app.getReconnectGeneration()) {
            int sleepTime = 100;
            mobileNetworkInfo =
                    connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_MOBILE
                    );
            wifiNetworkInfo =
                    connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI
                    );
            boolean airplaneModeActive = false;
            boolean sleepInterrupted = false;
            while (true) {
                // With perform false, a connected network ends the loop at the start of a phase.
                // On a reset or forced run, perform skips this check once so at least one toggle
                // happens.
                if (!perform && ((mobileNetworkInfo != null &&
                        mobileNetworkInfo.isConnected()) ||
                        (wifiNetworkInfo != null &&
                                wifiNetworkInfo.isConnected()))) {
                    sleepTime = intermittentPermanentCheckInterval;
                    break;
                }
                if (generation != app.getReconnectGeneration()) {
                    return;
                }
                // Thread.interrupted() clears the flag as it reads it. An abort, or an interrupt
                // left over from pingHost, ends the run here without error.
                if (Thread.interrupted()) {
                    sleepTime = intermittentPermanentCheckInterval;
                    okay = false;
                    break;
                }
                boolean useShell;
                try {
                    // && binds tighter than ||, so the shell is used on ordinary runs when "z" is
                    // set and on reset runs when "1" is set.
                    useShell = !resetting &&
                            restartOnFail ||
                            resetting && restartOnReset;
                    if (useShell) {
                        // Every shell pass adds 5000 ms. With "tg" 9000 the first pass makes it
                        // 14000, and the long waits then run 19000, 29000, 39000 ms, and so on.
                        airplaneModeOnToDeactivateDelay += 5000;
                    } else {
                        // The short phase posts setAirplaneMode(false) and the long phase posts
                        // setAirplaneMode(true). Each change happens later on the handler thread,
                        // not before this call returns.
                        setAirplaneMode(airplaneModeActive);
                    }
                } catch (Exception e) {
                    sleepTime = intermittentPermanentCheckInterval;
                    okay = false;
                    error = true;
                    break;
                }
                int nextDelay;
                if (useShell) {
                    try {
                        // In the long phase the shell sets the global airplane_mode_on setting to
                        // 0 and broadcasts the change with state false. In the short phase it
                        // writes 1 and state true.
                        if (airplaneModeActive) {
                            byte[] command = {
                                    's','e','t','t','i','n','g','s',
                                    ' ','p','u','t',' ','g','l','o','b',
                                    'a','l',' ','a','i','r','p','l',
                                    'a','n','e','_','m','o','d','e',
                                    '_','o','n',' ','0','\n'
                            };

                            shellWriter.write(command);

                            command = new byte[]{
                                    'a', 'm', ' ', 'b', 'r',
                                    'o', 'a', 'd', 'c', 'a',
                                    's', 't', ' ', '-', 'a', ' ', 'a',
                                    'n', 'd', 'r', 'o', 'i', 'd', '.', 'i',
                                    'n', 't', 'e', 'n', 't', '.', 'a', 'c',
                                    't', 'i', 'o', 'n', '.', 'A', 'I', 'R',
                                    'P', 'L', 'A', 'N', 'E', '_', 'M', 'O',
                                    'D', 'E', ' ', '-', '-', 'e', 'z', ' ',
                                    's', 't', 'a', 't', 'e', ' ', 'f', 'a',
                                    'l', 's', 'e', '\n'
                            };

                            shellWriter.write(command);
                            // Also posts the same setAirplaneMode(true) that the non-shell long
                            // phase uses.
                            setAirplaneMode(true);
                        } else {
                            final byte[] command1 = new byte[]{
                                    's','e','t','t','i','n','g','s',
                                    ' ','p','u','t',' ','g','l','o','b',
                                    'a','l',' ','a','i','r','p','l',
                                    'a','n','e','_','m','o','d','e',
                                    '_','o','n',' ','1','\n'
                            };

                            shellWriter.write(command1);

                            final byte[] command2 = new byte[] {
                                    'a', 'm', ' ', 'b', 'r',
                                    'o', 'a', 'd', 'c', 'a',
                                    's', 't', ' ', '-', 'a', ' ', 'a',
                                    'n', 'd', 'r', 'o', 'i', 'd', '.',
                                    'i', 'n', 't', 'e', 'n', 't', '.',
                                    'a', 'c', 't', 'i', 'o', 'n', '.',
                                    'A', 'I', 'R', 'P', 'L', 'A', 'N',
                                    'E', '_', 'M', 'O', 'D', 'E', ' ',
                                    '-', '-', 'e', 'z', ' ', 's', 't',
                                    'a', 't', 'e', ' ', 't', 'r', 'u',
                                    'e', '\n'
                            };

                            shellWriter.write(command2);
                        }
                        shellWriter.flush();

                        // Drains shell output until a '0' or '1' shows up or the stream ends
                        final Thread readerThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int reply = shellReader.read();
                                    while (reply != '0' && reply != '1' && reply != -1) {
                                        reply = shellReader.read();
                                    }
                                } catch (IOException ignored) {}
                            }
                        };
                        readerThread.start();

                        try {
                            // Waits up to 20 s for the reply reader. After a timeout the loop goes
                            // on, even if no '0' or '1' has arrived.
                            readerThread.join(20000);
                        } catch (InterruptedException e) {
                            // An interrupted join refreshes the network info and re-interrupts
                            // only on abort. It then retries the same phase, because continue
                            // skips the flip of airplaneModeActive and the delay swap.
                            mobileNetworkInfo = connectivityManager
                                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            wifiNetworkInfo = connectivityManager
                                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if (aborted && worker != null) {
                                worker.interrupt();
                            }
                            intermittentPermanentCheckInterval = 100;
                            continue;
                        }
                    } catch (Exception e) {
                        // A failed write tears down the whole service: it quits the looper, sends
                        // exit to su, waits for it, destroys it, interrupts the worker and calls
                        // stopSelf.
                        try {
                            e.printStackTrace();
                            final byte[] exitCommand = new byte[] {
                                    'e', 'x', 'i', 't', '\n'
                            };
                            try {
                                if (workerHandler != null) {
                                    workerHandler.getLooper().quit();
                                }
                                shellWriter.write(exitCommand);
                                shellWriter.flush();
                                shellWriter.close();
                                shell.waitFor();
                            } catch (Exception exitError) {
                                exitError.printStackTrace();
                            } finally {
                                if (shell != null) shell.destroy();
                                if (worker != null) worker.interrupt();
                                stopSelf();
                            }
                            // The shell is gone, so the run ends here as failed.
                            okay = false;
                            error = true;
                            break;
                        } catch (Exception handlingError) {
                            okay = false;
                            error = true;
                            break;
                        }
                    }
                    // nextDelay keeps the long wait for a long phase. The working value drops to
                    // 100 ms, which becomes the short sleep and then the recheck interval.
                    nextDelay = airplaneModeOnToDeactivateDelay;
                    airplaneModeOnToDeactivateDelay = 100;
                } else {
                    // Without the shell, the short sleep and later the recheck interval are both
                    // the "cc" value. With 9000/2000 the phases alternate a 2000 ms and a 9000 ms
                    // wait with no growth.
                    nextDelay = airplaneModeOnToDeactivateDelay;
                    airplaneModeOnToDeactivateDelay =
                            intermittentPermanentCheckInterval;
                }
                // Only the long phase counts an attempt. It tells an open main screen the count
                // and whether this is a reset, and shows the count in the notification.
                if (airplaneModeActive) {
                    attempts++;
                    if (app.getMainScreenStarted()) {
                        broadcaster.dispatchBroadcast(
                                new Intent("s4")
                                        .putExtra("9o", true)
                                        .putExtra("tZ", resetting)
                                        .putExtra("D8", attempts)
                        );
                    }
                    updateNotification(
                            resetting ? getString(R.string.resetting)
                                    : getString(R.string.reconnecting),
                            getString(R.string.attempt_no) + attempts,
                            "", false, false, false, false
                    );
                    try {
                        Thread.sleep(nextDelay);
                    } catch (InterruptedException e) {
                        // The interrupt from join or sleep was consumed here, so an abort sets it
                        // again for the check at the top of the loop. A plain interrupt during the
                        // long wait is dropped.
                        if (aborted && worker != null) {
                            worker.interrupt();
                        }
                    }
                    airplaneModeActive = false;
                } else {
                    try {
                        Thread.sleep(airplaneModeOnToDeactivateDelay);
                    } catch (InterruptedException e) {
                        if (aborted && worker != null) {
                            worker.interrupt();
                        } else {
                            // A non-abort interrupt during the short wait is remembered. Without
                            // pref "8" it keeps the outer loop running for another pass.
                            sleepInterrupted = true;
                        }
                    }
                    airplaneModeActive = true;
                }
                mobileNetworkInfo =
                        connectivityManager.getNetworkInfo(
                                ConnectivityManager.TYPE_MOBILE
                        );
                wifiNetworkInfo =
                        connectivityManager.getNetworkInfo(
                                ConnectivityManager.TYPE_WIFI
                        );
                // These two lines swap the delays back: the short value becomes the recheck
                // interval and the long one is restored for the next phase.
                intermittentPermanentCheckInterval =
                        airplaneModeOnToDeactivateDelay;
                airplaneModeOnToDeactivateDelay = nextDelay;
                // After the first full phase, a connected network can end the loop.
                perform = false;
            }
            if (generation != app.getReconnectGeneration()) {
                return;
            }
            // With pref "8" set, a connection that ended the toggle loop must also pass one ping;
            // a failed ping keeps okay true and toggling resumes. An abort or error ends the run.
            // Without the pref, the run ends unless the last short sleep was interrupted.
            if (okay && prefs.getBoolean("8", false)) {
                updateNotification(
                        getString(R.string.
                                checking_the_connection),
                        getString(R.string.
                                performing_additional_check),
                        "", false, false,
                        false, false);
                okay = !pingHost();
                // A connection that fails the ping is toggled at least once, as on a forced run.
                perform = okay;
            } else if (!sleepInterrupted) {
                okay = false;
            }
            intermittentPermanentCheckInterval = sleepTime;
        }
        if (generation != app.getReconnectGeneration()) {
            return;
        }
        try {
            // The restore runs however the loop ended, so airplane mode finishes in the long-phase
            // state even if the run stopped mid-toggle. It uses the same shell-or-post choice as
            // the loop.
            if (!resetting &&
                    restartOnFail ||
                    resetting && restartOnReset) {
                try {
                    byte[] command = {
                            's','e','t','t','i','n','g','s',
                            ' ','p','u','t',' ','g','l','o','b',
                            'a','l',' ','a','i','r','p','l',
                            'a','n','e','_','m','o','d','e',
                            '_','o','n',' ','0','\n'
                    };

                    shellWriter.write(command);

                    command = new byte[]{
                            'a', 'm', ' ', 'b', 'r',
                            'o', 'a', 'd', 'c', 'a',
                            's', 't', ' ', '-', 'a', ' ', 'a',
                            'n', 'd', 'r', 'o', 'i', 'd', '.', 'i',
                            'n', 't', 'e', 'n', 't', '.', 'a', 'c',
                            't', 'i', 'o', 'n', '.', 'A', 'I', 'R',
                            'P', 'L', 'A', 'N', 'E', '_', 'M', 'O',
                            'D', 'E', ' ', '-', '-', 'e', 'z', ' ',
                            's', 't', 'a', 't', 'e', ' ', 'f', 'a',
                            'l', 's', 'e', '\n'
                    };

                    shellWriter.write(command);
                    setAirplaneMode(true);
                    shellWriter.flush();

                    final Thread readerThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                int reply = shellReader.read();
                                while (reply != '0' && reply != '1' && reply != -1) {
                                    reply = shellReader.read();
                                }
                            } catch (IOException ignored) {}
                        }
                    };
                    readerThread.start();

                    try {
                        // The restore waits only 5 s for the shell's reply, then goes on to report
                        // and close down.
                        readerThread.join(5000);
                    } catch (InterruptedException ignored) {}
                } catch (Exception e) {
                    final byte[] exitCommand =
                            {'e', 'x', 'i', 't', '\n'};
                    try {
                        if (workerHandler != null) {
                            workerHandler.getLooper().quit();
                        }
                        shellWriter.write(exitCommand);
                        shellWriter.flush();
                        shellWriter.close();
                        shell.waitFor();
                    } catch (Exception ignored) {
                    } finally {
                        if (shell != null) shell.destroy();
                        if (worker != null) worker.interrupt();
                        stopSelf();
                    }
                }
            } else {
                // Without the shell, the restore only posts the change; the looper's quitSafely
                // below still lets it run.
                setAirplaneMode(true);
            }
        } catch (Exception e) {
            error = true;
        }
        // Tells an open main screen that toggling has stopped. This is sent even after an error.
        if (app.getMainScreenStarted()) {
            broadcaster.dispatchBroadcast(
                    new Intent("s4")
                            .putExtra("9o", false)
            );
        }
        // Success notifications use sound and take the ringtone ("9") and vibration ("5") choices
        // from prefs. Nothing here runs after an error.
        if (!error) {
            if (resetting) {
                updateNotification(
                        getString(R.string.reset_successfully),
                        getString(R.string.connection_was_successfully_reset),
                        getString(R.string.connection_reset), false,
                        true, this.prefs.getBoolean("9", false),
                        this.prefs.getBoolean("5", false)
                );
            } else {
                updateNotification(
                        getString(R.string.reconnected_successfully),
                        getString(R.string.
                                dropped_connection_was_successfully_reestablished),
                        getString(R.string.we_er_back_online),
                        false, true,
                        this.prefs.getBoolean("9", false),
                        this.prefs.getBoolean("5", false)
                );
            }
            if (resetting) {
                appendLog(getString(R.string.connection_reset));
            } else if (aborted){
                appendLog(getString(
                        R.string.reconnection_aborted)
                );
            } else {
                // "l" gets the elapsed-realtime stamp of this reconnect only when the receiver was
                // enabled. "t" counts the successful non-reset runs.
                if (app.getCheckedInternet()) {
                    editor.putLong(
                            "l",
                            SystemClock.elapsedRealtime()
                    );
                }
                // If "t" was stored as another type, getInt throws and the count starts again at
                // 1. The finally block writes the edits in both cases.
                try {
                    editor.putInt("t", prefs.getInt(
                            "t", 0) + 1);
                } catch (Exception first) {
                    editor.putInt("t", 1);
                } finally {
                    editor.apply();
                }
                // Zero attempts means the network connected before any long phase, so the plain
                // connected message is logged.
                appendLog(attempts > 0 ? getResources().
                        getQuantityString(
                                R.plurals.connected_in_x_attempts,
                                attempts,
                                attempts
                        ) : getString(
                        R.string.connected
                ));
            }
            broadcastStatus();
        }
        // cancel=true takes the service out of the foreground and removes the notification.
        updateNotification(
                "", "", "",
                true, false,
                false, false
        );
        final byte[] exitCommand = {
                'e', 'x', 'i', 't', '\n'
        };
        // Lets the airplane mode changes already posted run, then asks su to exit, closes both
        // streams and waits for it. destroy() in finally ends the process even if a step threw;
        // the null check covers a shell that was never opened.
        try {
            if (workerHandler != null) {
                workerHandler.getLooper().quitSafely();
            }
            shellWriter.write(exitCommand);
            shellWriter.flush();
            shellWriter.close();
            shellReader.close();
            shell.waitFor();
        } catch (Exception ignored) {
        } finally {
            if (shell != null) {
                shell.destroy();
            }
        }
        stopSelf();
    }
    /**
     * Runs one ICMP ping through a child process and returns true only when it exits with code 0.
     * A start or wait failure returns false.
     */
    public final boolean pingHost() {
        boolean status = false;
        try {
            // A value set for the ServiceForeground.HOST_PROPERTY system property replaces the
            // random choice from dnsServers.
            pingTarget = System.getProperty(ServiceForeground.HOST_PROPERTY, dnsServers[new Random().nextInt(dnsServers.length)]);
            // The first call tries /system/bin/ping. If that exec throws, it retries plain "ping"
            // and keeps using that for later calls.
            if (!useDefaultPing) pingProcess = Runtime.getRuntime().exec("ping -c 1 " + pingTarget);
            else try {
                pingProcess = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + pingTarget);
            } catch (Exception ex) {
                pingProcess = Runtime.getRuntime().exec("ping -c 1 " + pingTarget);
                useDefaultPing = false;
            }
            int exitValue = pingProcess.waitFor();
            try {
                pingProcess.destroy();
            } catch (Exception ignored) {}
            status = exitValue == 0;
        } catch (Exception e) {
            // An abort's interrupt stays set for the toggle loop, and the ping is ended.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                pingProcess.destroy();
            }
        }
        return status;
    }
    /**
     * Picks the legacy task on M and older, or when the permission named in pref "s" is not
     * granted. In every other case it posts AirplaneModeTask. Either way the change runs later on
     * the worker handler thread. Any failure, such as a missing handler, shows two toasts and
     * stops the service.
     */
    public final synchronized void setAirplaneMode(boolean mode) {
        try {
            if (Build.VERSION.SDK_INT <=
                    Build.VERSION_CODES.M || (checkCallingOrSelfPermission(
                    prefs.getString("s", "")
            ) != PackageManager.PERMISSION_GRANTED)) {
                workerHandler.post(
                        new AirplaneModeLegacyTask(this, mode)
                );
                return;
            }
            workerHandler.post(
                    new AirplaneModeTask(this, mode)
            );
        } catch (Exception e) {
            Toast.makeText(
                    app,
                    getString(
                            R.string.
                                    problem_getting_access_to_connectivity_settings
                    ),
                    Toast.LENGTH_LONG
            ).show();
            Toast.makeText(
                    app,
                    getString(
                            R.string.
                                    try_again_or_contact_support
                    ),
                    Toast.LENGTH_LONG
            ).show();
            stopSelf();
        }
    }
    /**
     * One notification under id 1961 is kept current: each call rebuilds it and re-calls
     * startForeground, which replaces the shown one. FLAG_ONLY_ALERT_ONCE keeps updates from
     * alerting again. noisy plays the default notification sound, shake vibrates for 100 ms, and
     * cancel removes it.
     */
    public final synchronized void updateNotification(
            String title, String content, String ticker,
            boolean cancel, boolean sound, boolean noisy,
            boolean shake
    ) {
        if (!cancel) {
            // The ticker is replaced only when sound is true. A silent update keeps the last
            // ticker text in the builder.
            if (sound && ticker != null) {
                notificationBuilder.notification.tickerText =
                        NotificationBuilder.limitCharSequenceLength(
                                ticker
                        );
            }
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(content);
            notificationBuilder.contentIntent = contentIntent;
            notificationBuilder.notification.icon =
                    R.drawable.notification5;
            final android.app.Notification notification =
                    notificationBuilder.build();
            notification.flags |=
                    Notification.FLAG_ONLY_ALERT_ONCE;
            startForeground(1961, notification);
            if (noisy) {
                try {
                    RingtoneManager.getRingtone(
                            app, RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION
                            )).play();
                } catch (Exception ignored) {}
            }
            if (shake) {
                Vibrator vibrator = (Vibrator) getSystemService(
                        Context.VIBRATOR_SERVICE
                );
                if (vibrator != null) vibrator.vibrate(100L);
            }
        } else stopForeground(true);
    }
    /**
     * Reads an int from Settings.Global and returns defaultValue when the setting is absent.
     */
    public final int getGlobalInt(
            final String name,
            final int defaultValue
    ) {
        return Settings.Global.getInt(
                getContentResolver(),
                name, defaultValue
        );
    }
    /**
     * Writing Settings.Global needs WRITE_SECURE_SETTINGS. Without it the platform throws a
     * SecurityException to the caller.
     */
    public final void putGlobalInt(
            final String name,
            final int value
    ) {
        Settings.Global.putInt(
                getContentResolver(),
                name, value
        );
    }
    /**
     * Starts su and wraps its streams for the shell path. It returns true on success. On failure
     * it posts an error toast variant (0 after M, 1 up to M), sends exit to any earlier shell and
     * destroys it, quits the looper, stops the service and returns false.
     */
    public final synchronized boolean openShell() {
        try {
            // If exec throws, the shell and stream fields still hold values from any earlier open,
            // and the cleanup below acts on those.
            shell = Runtime.getRuntime().exec("s" + "u");
            shellWriter = new DataOutputStream(shell.getOutputStream());
            shellReader = new DataInputStream(shell.getInputStream());
            running = true;
            return true;
        } catch (Exception eShell) {
            if (Build.VERSION.SDK_INT >
                    Build.VERSION_CODES.M) {
                mainHandler.post(
                        new ErrorToastTask(this, 0)
                );
            } else {
                mainHandler.post(
                        new ErrorToastTask(
                                this, 1
                        )
                );
            }
            final byte[] exitCommand = {
                    'e', 'x', 'i', 't', '\n'
            };
            try {
                if (shellWriter != null) {
                    shellWriter.write(exitCommand);
                    shellWriter.flush();
                    shellWriter.close();
                    shellReader.close();
                }
                if (workerHandler != null) {
                    workerHandler.getLooper().quit();
                }
            } catch (Exception ignored) {
            } finally {
                if (shell != null) shell.destroy();
            }
            stopSelf();
            running = false;
        }
        return false;
    }
    /**
     * Adds one "date, time arrow message" entry to a log kept in prefs keys "b1".."bN". "v" counts
     * the entries in use and "f" (default 50) is the limit. The final apply() also writes any
     * edits staged elsewhere on the shared editor.
     */
    public final synchronized void appendLog(String message) {
        SimpleDateFormat formatter;
        Calendar calendar;
        String datetime;
        try {
            calendar = Calendar.getInstance(
                    TimeZone.getDefault(),
                    Locale.getDefault()
            );
            formatter = (SimpleDateFormat)
                    SimpleDateFormat.getDateInstance(
                            SimpleDateFormat.MEDIUM,
                            Locale.getDefault()
                    );
            final SimpleDateFormat timeFormatter =
                    (SimpleDateFormat)
                            SimpleDateFormat.getTimeInstance(
                                    SimpleDateFormat.MEDIUM,
                                    Locale.getDefault()
                            );
            // Drops the year from the date pattern
            try {
                // Removes the year and the separators around it. For example "MMM d, y" becomes
                // "MMM d" and "d MMM y" becomes "d MMM". If the pattern cannot be applied, the
                // full date stays.
                formatter.applyPattern(formatter.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
            } catch (Exception ignored) {}
            datetime = formatter.format(calendar.getTime())
                    + getString(R.string.comma_space)
                    + timeFormatter.format(calendar.getTime());
        } catch (Exception e) {
            // If the device locale's formatters fail, the same date and time are built with
            // Locale.US patterns.
            calendar = Calendar.getInstance(
                    TimeZone.getDefault(), Locale.US
            );
            formatter = (SimpleDateFormat)
                    SimpleDateFormat.getDateInstance(
                            SimpleDateFormat.MEDIUM, Locale.US
                    );
            final SimpleDateFormat timeFormatter =
                    (SimpleDateFormat)
                            SimpleDateFormat.getTimeInstance(
                                    SimpleDateFormat.MEDIUM, Locale.US
                            );
            try {
                formatter.applyPattern(formatter.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
            } catch (Exception ignored) {}
            datetime = formatter.format(calendar.getTime())
                    + getString(R.string.comma_space)
                    + timeFormatter.format(calendar.getTime());
        }
        int maxLogCount = prefs.getInt("f", 50);
        // A limit of 0 or less turns logging off, but the apply() below still runs.
        if (maxLogCount > 0) {
            int counter = prefs.getInt("v", 0);
            if (counter < maxLogCount) {
                counter++;
            } else if (counter == maxLogCount) {
                // Log is full: shift every entry down by one slot
                editor.remove("b1");
                // With a limit of 50 and 50 entries, b1 takes b2's text, up to b49 taking b50's,
                // and the new entry goes into b50. The reads use the committed values, so the
                // shift does not see its own edits.
                for (int i = 1; i < counter; i++) {
                    editor.putString(
                            "b" + i,
                            prefs.getString(
                                    "b" + (i + 1),
                                    getString(R.string.no_log)
                            )
                    );
                }
            } else {
                // If the limit was lowered below the count, every old entry is cleared and the log
                // starts again at b1.
                for (int i = 1; i <= counter; i++) {
                    editor.remove("b" + i);
                }
                counter = 1;
            }
            editor.putString(
                    "b" + counter, datetime +
                    getString(
                            R.string.arrow
                    )
                            + message
            ).putInt("v", counter);
        }
        editor.apply();
    }
    /**
     * Asks the log page to refresh, but only while it is showing.
     */
    public final synchronized void broadcastStatus() {
        if (app.getLogPageShowing()) {
            broadcaster.dispatchBroadcast(new Intent("r2"));
        }
    }

}
