/*
 * Keeps a foreground service that runs a background loop to check internet reachability at a set
 * interval. Each check either sends a one-packet ping to a randomly chosen host or requests one of
 * four web addresses. Each result updates the ongoing notification, the home-screen widgets, the
 * local broadcasts and a log kept in preferences. onCreate prepares the notification and creates
 * the threads, onStartCommand reads the settings and starts or restarts the loop, and onDestroy
 * stops it. The loop, the screen on/off receiver and onStartCommand share sleepPending and
 * screenOffFlag under lock, plus the "i0" preference, so the loop can sleep while the screen is
 * off and resume when it turns on. Repeated failures on mobile data start a reconnect service, and
 * after six such requests the service stops itself.
 */
package com.talnetor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import unnamed.ConfigBuilder;
import unnamed.Dispatcher;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelHelper;

public class ServiceAKA extends Service {
    /**
     * Read from the "d" preference in onStartCommand; when set, every check result rewrites the
     * notification text with the check time, instead of only when the state changes.
     */
    public boolean showDetails;
    /**
     * Read from the "n" preference; when set, the notification always uses the transparent icon,
     * whatever the state.
     */
    public boolean hideIcon;
    /**
     * Set in onStartCommand; it can only be true when the permission named by the "s" preference
     * is granted above Android M or root is reported available, and then it follows the "o"
     * preference.
     */
    public boolean autoRecover;
    public PendingIntent contentIntent;
    /**
     * Date and time of the latest check or timestamped log line, with the year removed from the
     * date; written by testUrl, pingHost and logStatus and shown in detailed notifications and in
     * log entries.
     */
    public String lastTimestamp;
    /**
     * Host used by the latest ping, with a single ":port" suffix removed; usingCustomHost tells
     * whether it came from app.keyList, which decides whether per-host counters are touched.
     */
    public String currentHost;
    public String[] defaultHosts;
    public boolean usingCustomHost;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SupersonicApp app;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;
    public Calendar calendar;
    /**
     * Last notification state shown: 0 starting or reconnected, 1 check succeeded, 2 check failed,
     * 3 waiting for a network; without showDetails the notification is rebuilt only when this
     * changes.
     */
    public int lastState;
    public NotificationBuilder notificationBuilder;
    public BroadcastReceiver screenReceiver;
    /**
     * Runs pingLoop; it is replaced by a new Thread whenever the old one has terminated, because a
     * Java thread cannot be started twice.
     */
    public Thread pingThread;
    /**
     * Runs screenWatcher once; that code only registers the screen receiver and then returns.
     */
    public Thread screenThread;
    /**
     * The HandlerThread whose looper delivers screen broadcasts; onDestroy quits it.
     */
    public HandlerThread receiverThread;
    /**
     * Set by a screen-off broadcast and read by the loop at the top of each pass to decide whether
     * to sleep.
     */
    public boolean sleepPending;
    /**
     * True from a screen-off broadcast until the loop actually goes to sleep, which lets a quick
     * screen-on cancel a pause the loop has not begun yet.
     */
    public boolean screenOffFlag;
    /**
     * Guards sleepPending and screenOffFlag, which the loop thread and the receiver's
     * HandlerThread both change.
     */
    public final Object lock;
    public final Runnable screenWatcher;
    public final Runnable pingLoop;
    /**
     * Starts true so the full system path of the ping binary is tried; cleared after the first
     * start failure so later pings call the binary by name through PATH.
     */
    public boolean useSystemPing;
    /**
     * One-based position of the next web address checkViaHttp tries; urls holds the four parsed
     * addresses, each filled on first use.
     */
    public int urlIndex;

    public URL[] urls;
    /**
     * Set in onCreate; carries the "u6" status broadcasts and the "s4" events for the main screen.
     */
    public Dispatcher localBroadcaster;

    /**
     * The "ab" preference chooses the check: true means a web request through checkViaHttp, false
     * means a ping through pingHost. The loop flips this preference after enough failures in a
     * row, and pingHost sets it to true when a ping command cannot be started.
     */
    public static boolean isPingOkay(ServiceAKA service) {
        return service.prefs.getBoolean("ab", false) ? service.checkViaHttp()
                : service.pingHost();
    }

    /**
     * Only initializes fields; the two Runnables capture this service and run later on threads
     * created in onCreate and started in onStartCommand, after app and prefs are set.
     */
    public ServiceAKA() {
        showDetails = false;
        hideIcon = false;
        // One entry is randomized per instance: its last octet is nextInt(6) + 1, so a value from
        // 1 to 6.
        defaultHosts =
                new String[]{"1.1.1.1", "1.0.0.1", "8.8.8.8", "8.8.4.4", "4.2.2." + (new Random().nextInt(6) + 1), "139.130.4.5", "141.1.1.1", "208.67.222.222", "208.67.220.220"};
        lastState = 0;
        // The pattern of dateFormat is later rewritten in place to drop the year, so both formats
        // are meant only for the timestamps built here.
        dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        timeFormat = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
        sleepPending = false;
        screenOffFlag = false;
        lock = new Object();
        // Runs on screenThread; it builds a receiver for screen-off and screen-on broadcasts and
        // registers it on a new HandlerThread, so onReceive runs on that thread's looper.
        screenWatcher = () -> {
            final IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {

                    // Skips a sticky broadcast replayed at registration, so only screen changes
                    // after registration have an effect.
                    if (isInitialStickyBroadcast()) {
                        return;
                    }

                    if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        synchronized (lock) {
                            // Screen off only raises the flags; the loop notices sleepPending at
                            // the top of its next pass and goes to sleep there.
                            screenOffFlag = true;
                            sleepPending = true;
                        }
                    } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                        boolean doResume;
                        synchronized (lock) {
                            // If screenOffFlag is still true, the loop has not gone to sleep yet,
                            // so clearing sleepPending cancels the pause before it starts.
                            if (screenOffFlag && sleepPending) {
                                sleepPending = false;
                            }
                            // "i0" is true only while the loop is inside its pause (set before the
                            // sleep, cleared on wake), so a wake-up is needed only then.
                            doResume = prefs.getBoolean("i0", false);
                        }
                        if (doResume) {
                            // This is the Thread in the screenThread field, not the HandlerThread
                            // that delivers this broadcast.
                            screenThread.interrupt();
                            synchronized (lock) {
                                // sleepPending must be false before the interrupt: the woken loop
                                // reads it, and if it were still set the loop thread would return
                                // instead of resuming.
                                if (sleepPending) {
                                    sleepPending = false;
                                }
                                pingThread.interrupt();
                            }
                            try {
                                // If the loop thread has already ended, a new one is started here
                                // so checks resume after the screen comes on.
                                if (pingThread.getState() == Thread.State.TERMINATED) {
                                    pingThread = new Thread(null, pingLoop, "r5");
                                    pingThread.setPriority(Thread.MAX_PRIORITY);
                                    pingThread.start();
                                    sendStatusBroadcast();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            };

            // This local HandlerThread hides the screenThread field inside the lambda; it is kept
            // in receiverThread so onDestroy can quit its looper.
            final HandlerThread screenThread = new HandlerThread("ht");
            screenThread.start();
            receiverThread = screenThread;
            final Looper screenLooper = screenThread.getLooper();
            final Handler screenHandler = new Handler(screenLooper);

            registerReceiver(screenReceiver, screenFilter, null, screenHandler);
        };
        // Each pass checks connectivity, runs one reachability check (with up to two retries when
        // auto recovery is on), updates the notification, counters and log, and then waits "c"
        // seconds. The run ends on an interrupt, when stabilizerRunning is cleared, when a newer
        // run takes over, or after too many reset requests.
        pingLoop = () -> {
            final ConnectivityManager connMgr;
            // resetCounter counts reconnect requests since the last success; failCounter counts
            // failed checks since the last success or method switch; connected remembers the last
            // connectivity state, so transition messages are sent only once.
            int resetCounter = 0;
            int failCounter = 0;
            boolean connected = true;
            runLoop:
            {
                // Each run takes a new token; a loop stops once its token is no longer the current one
                int startToken = prefs.getInt("i^", 0);

                // Wraps to 0 instead of overflowing. Example: the first run reads 0 and stores 1;
                // a later run reads 1, stores 2 and publishes 1 as the generation, so the earlier
                // run sees 1 != 0 at its next test and ends.
                if (startToken == Integer.MAX_VALUE) {
                    prefsEditor.putInt("i^", 0).apply();
                } else {
                    prefsEditor.putInt("i^", startToken + 1).apply();
                }

                synchronized (app) {
                    app.pingerGeneration = startToken;
                }

                connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without the connectivity service, connected and disconnected cannot be told
                // apart, so the run ends at once.
                if (connMgr == null) {
                    break runLoop;
                }

                // Thread.interrupted() clears the interrupt status it reports, so an interrupt
                // seen here ends the run.
                while (!Thread.interrupted() && app.getStabilizerRunning() && startToken == app.getPingerGeneration()) {
                    boolean pauseIt;
                    synchronized (lock) {
                        pauseIt = sleepPending;
                    }
                    while (pauseIt) {
                        try {
                            synchronized (lock) {
                                // "i0" is stored so the receiver knows a wake-up is needed, and so
                                // onStartCommand can restore the pause after a redelivered
                                // restart.
                                prefsEditor.putBoolean("i0", true).apply();
                                // Clearing screenOffFlag marks the pause as begun, so a later
                                // screen-on wakes this thread instead of only clearing the flag.
                                screenOffFlag = false;
                            }
                            logStatus(getString(R.string.sleeping), true);
                            // Sleeps until the screen receiver interrupts this thread
                            Thread.sleep(Long.MAX_VALUE);
                        } catch (InterruptedException e) {
                            synchronized (lock) {
                                prefsEditor.putBoolean("i0", false).apply();
                                // Any interrupt ends the sleep. If sleepPending is still set, the
                                // wake-up did not come from the screen-on path, for example it
                                // came from onStartCommand or onDestroy, so the thread ends here.
                                pauseIt = sleepPending;
                                if (pauseIt) {
                                    return;
                                }
                                logStatus(getString(R.string.resumed), true);
                            }
                        }
                        sendStatusBroadcast();
                    }

                    // getActiveNetworkInfo returns null when there is no active network, which
                    // counts as offline below.
                    NetworkInfo netInfo = connMgr.getActiveNetworkInfo();

                    // A force stop is handled like a lost network: the loop idles and runs no
                    // checks.
                    if (app.getForceStopped() || netInfo == null || !netInfo.isConnected()) {

                        // Only the change from connected to disconnected updates the notification
                        // to state 3, the widgets and the main screen; later offline passes only
                        // wait.
                        if (connected) {

                            logStatus(getString(R.string.waiting_for_connection), true);
                            updateNotification(getString(R.string.stabilizing_connection), getString(R.string.waiting_for_connection), "", false, 3);
                            sendStatusBroadcast();
                            lastState = 3;
                            if (app.getMainScreenStarted()) {
                                localBroadcaster.dispatchBroadcast(new Intent("s4")
                                        .putExtra("3i", true)
                                        .putExtra("g1", true));
                            }
                            app.setPingerWaiting(true);
                            updateWidgets(app);


                            connected = false;
                        }
                        try {
                            // Fixed 5-second poll while offline, independent of the "c" interval.
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            break runLoop;
                        }

                        continue;
                    }

                    // Back online after an offline stretch: shows state 0, clears the waiting flag
                    // and tells the main screen, once per transition.
                    if (!connected) {

                        connected = true;

                        updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), getString(R.string.stabilizing), false, 0);
                        app.setPingerWaiting(false);
                        updateWidgets(app);
                        if (app.getMainScreenStarted()) {
                            localBroadcaster.dispatchBroadcast(new Intent("s4")
                                    .putExtra("3i", true)
                                    .putExtra("Y2", true));
                        }
                        logStatus(getString(R.string.connected), true);
                        sendStatusBroadcast();

                        lastState = 0;

                    }

                    // The check also refreshes lastTimestamp, so the detailed text below shows the
                    // time of this check.
                    if (isPingOkay(ServiceAKA.this)) {
                        // With details, every success rewrites the text with its time; otherwise
                        // the notification is touched only when the state was not already 1.
                        if (showDetails) {
                            final String timestamp = lastTimestamp;

                            updateNotification(getString(R.string.stabilizing_connection), timestamp + getString(R.string.arrow) + getString(R.string.ping_successful), "", false, 1);

                        } else if (lastState != 1) {

                            updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), "", false, 1);

                        }

                        lastState = 1;
                        failCounter = 0;
                        resetCounter = 0;
                        logStatus(getString(R.string.ping_successful), false);
                        // "hh" counts successful checks, "uy" counts failed ones and "ko" counts
                        // every check that was counted.
                        prefsEditor.putInt("hh", prefs.getInt("hh", 0) + 1)
                                .putInt("ko", prefs.getInt("ko", 0) + 1).apply();
                        sendStatusBroadcast();

                    } else {

                        // Connectivity is checked again after a failure, so a check that failed
                        // because the network dropped is not counted; the next pass then takes the
                        // offline branch.
                        netInfo = connMgr.getActiveNetworkInfo();
                        if (!app.getForceStopped() && netInfo != null && netInfo.isConnected()) {

                            if (showDetails) {

                                final String timestamp = lastTimestamp;

                                updateNotification(getString(R.string.stabilizing_connection), timestamp + getString(R.string.arrow) + getString(R.string.ping_failed), "", false, 2);

                            } else if (lastState != 2) {

                                updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.ping_failed), "", false, 2);

                            }

                            lastState = 2;
                            failCounter++;
                            logStatus(getString(R.string.ping_failed), false);
                            prefsEditor.putInt("uy", prefs.getInt("uy", 0) + 1)
                                    .putInt("ko", prefs.getInt("ko", 0) + 1).apply();
                            sendStatusBroadcast();

                            // With auto recovery, a failure triggers an immediate second check
                            // and, if that fails too, a third; one pass can therefore add up to
                            // three to failCounter.
                            if (autoRecover && !app.getForceStopped()) {

                                if (isPingOkay(ServiceAKA.this)) {

                                    resetCounter = 0;
                                    failCounter = 0;
                                    if (showDetails) {

                                        final String timestamp = lastTimestamp;

                                        updateNotification(getString(R.string.stabilizing_connection), timestamp + getString(R.string.arrow) + getString(R.string.ping_successful), "", false, 1);

                                    } else if (lastState != 1) {

                                        updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), "", false, 1);

                                    }

                                    lastState = 1;
                                    prefsEditor.putInt("hh", prefs.getInt("hh", 0) + 1)
                                            .putInt("ko", prefs.getInt("ko", 0) + 1).apply();
                                    logStatus(getString(R.string.recovered), false);
                                    sendStatusBroadcast();

                                } else {

                                    netInfo = connMgr.getActiveNetworkInfo();
                                    if (!app.getForceStopped() && netInfo != null && netInfo.isConnected()) {

                                        if (showDetails) {

                                            final String timestamp = lastTimestamp;

                                            updateNotification(getString(R.string.stabilizing_connection), timestamp + getString(R.string.arrow) + getString(R.string.ping_failed), "", false, 2);

                                        } else if (lastState != 2) {

                                            updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.ping_failed), "", false, 2);

                                        }

                                        lastState = 2;
                                        failCounter++;
                                        logStatus(getString(R.string.ping_failed), false);
                                        prefsEditor.putInt("uy", prefs.getInt("uy", 0) + 1)
                                                .putInt("ko", prefs.getInt("ko", 0) + 1).apply();
                                        sendStatusBroadcast();

                                        if (!isPingOkay(ServiceAKA.this)) {

                                            // Connectivity is confirmed once more before any
                                            // reset, and the reset path is taken only for a mobile
                                            // connection.
                                            netInfo = connMgr.getActiveNetworkInfo();
                                            // Only a mobile data connection can be reset
                                            if (!app.getForceStopped() && netInfo != null && netInfo.isConnected()
                                                    && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                                                try {
                                                    // After waiting 2 seconds it reads the mobile
                                                    // network's own info, not only the active one, to
                                                    // confirm that mobile data is still connected before
                                                    // asking for a reset.
                                                    Thread.sleep(2000);
                                                } catch (InterruptedException e) {
                                                    break runLoop;
                                                }

                                                final NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                                if (mobileInfo != null && mobileInfo.isConnected() && !app.getForceStopped()) {

                                                    // Example: six passes whose three checks all fail,
                                                    // with no success between them, send six reset
                                                    // requests; the seventh such pass aborts, because
                                                    // resetCounter returns to 0 only after a success.
                                                    if (resetCounter < 6) {

                                                        try {
                                                            // Starts ServiceReconnect with the "8w" extra; if
                                                            // startService throws, the attempt is logged as
                                                            // failed and does not count toward the six.
                                                            final Intent intent = new Intent(app, ServiceReconnect.class);
                                                            intent.putExtra("8w", true);
                                                            startService(intent);
                                                            logStatus(getString(R.string.resetting), true);
                                                            // This put has no apply of its own; it is written
                                                            // out by the apply a few lines below on the same
                                                            // editor.
                                                            prefsEditor.putInt("il", prefs.getInt("il", 0) + 1);
                                                            resetCounter++;
                                                        } catch (Exception e) {
                                                            logStatus(getString(R.string.reset_failed), true);
                                                        }

                                                    } else {
                                                        try {
                                                            Thread.sleep(300);
                                                            logStatus(getString(R.string.too_many_resets), true);
                                                            sendStatusBroadcast();
                                                            // Marks the run as aborted, tells the main screen
                                                            // and stops the service; the run then ends through
                                                            // break runLoop, even if one of these sleeps is
                                                            // interrupted.
                                                            app.setPingerAborted(true);
                                                            if (app.getMainScreenStarted()) {
                                                                localBroadcaster.dispatchBroadcast(new Intent("s4")
                                                                        .putExtra("3i", true)
                                                                        .putExtra("9J", true));
                                                            }
                                                            Thread.sleep(300);
                                                            logStatus(getString(R.string.aborting), true);
                                                            prefsEditor.putInt("uy", prefs.getInt("uy", 0) + 1)
                                                                    .putInt("ko", prefs.getInt("ko", 0) + 1).apply();
                                                            sendStatusBroadcast();
                                                            stopSelf();
                                                        } catch (InterruptedException e) {
                                                        }

                                                        break runLoop;
                                                    }
                                                } else {
                                                    // Mobile data is no longer connected, so no reset is
                                                    // requested; the pass is still counted as a failure
                                                    // below.
                                                    logStatus(getString(R.string.ping_failed), false);
                                                }

                                                prefsEditor.putInt("uy", prefs.getInt("uy", 0) + 1)
                                                        .putInt("ko", prefs.getInt("ko", 0) + 1).apply();
                                                sendStatusBroadcast();

                                                failCounter++;
                                            }

                                        } else {

                                            // The third check succeeded: same updates as a normal
                                            // success, and both counters start over.
                                            if (showDetails) {

                                                final String timestamp = lastTimestamp;

                                                updateNotification(getString(R.string.stabilizing_connection), timestamp + getString(R.string.arrow) + getString(R.string.ping_successful), "", false, 1);

                                            } else if (lastState != 1) {

                                                updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), "", false, 1);

                                            }

                                            lastState = 1;
                                            // "hh" is only staged here; the apply two lines below
                                            // writes it together with "ko".
                                            prefsEditor.putInt("hh", prefs.getInt("hh", 0) + 1);
                                            logStatus(getString(R.string.recovered), false);
                                            prefsEditor.putInt("ko", prefs.getInt("ko", 0) + 1).apply();
                                            sendStatusBroadcast();
                                            failCounter = 0;
                                            resetCounter = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    try {
                        // Interval in seconds from the "c" preference, default 4; multiplying by
                        // 1000L keeps the product a long.
                        Thread.sleep(prefs.getInt("c", 4) * 1000L);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait leaves the while loop, which ends the run
                        // just like break runLoop.
                        break;
                    }

                    // Too many failures in a row: switch between ping and HTTP checks
                    if (failCounter >= 9) {
                        // Flipping "ab" makes isPingOkay switch between pinging and web requests.
                        // Example: without auto recovery each failed pass adds one, so nine failed
                        // passes in a row cause a switch; with auto recovery a pass with three
                        // failed checks adds three, so three such passes are enough.
                        prefsEditor.putBoolean("ab", !prefs.getBoolean("ab", false)).apply();

                        try {
                            Thread.sleep(300);
                            logStatus(getString(R.string.too_many_failures), true);
                            sendStatusBroadcast();
                            Thread.sleep(300);
                            logStatus(getString(R.string.ping_switched), true);
                            sendStatusBroadcast();
                            Thread.sleep(300);
                            // Reset after the switch so the newly chosen method gets nine failures
                            // of its own.
                            failCounter = 0;
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        };
        useSystemPing = true;
        urlIndex = 1;
        urls = new URL[4];
    }

    /**
     * Rebuilds the notification from the shared builder and posts it as the foreground
     * notification. state picks the icon: 0 starting, 1 success, 2 failure, 3 waiting; any other
     * value keeps the previous icon. The ticker text changes only when overrideTicker is true and
     * ticker is not null.
     */
    public void updateNotification(final String title, final String text, final String ticker, final boolean overrideTicker, final int state) {
        if (overrideTicker && ticker != null) {
            notificationBuilder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(ticker);
        }
        NotificationBuilder builder = notificationBuilder;
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.contentIntent = contentIntent;
        builder.notification.when = 0;
        builder.visibility = -1;
        // hideIcon takes priority over state, so every state shows the transparent icon.
        if (hideIcon) {
            notificationBuilder.notification.icon = R.drawable.transparent;
        } else {
            switch (state) {
                case 1:
                    notificationBuilder.notification.icon = R.drawable.notificationpok5;
                    break;
                case 2:
                    notificationBuilder.notification.icon = R.drawable.notificationpf5;
                    break;
                case 3:
                    notificationBuilder.notification.icon = R.drawable.notificationpw5;
                    break;
                case 0:
                    notificationBuilder.notification.icon = R.drawable.notificationp5;
            }
        }

        // Calling startForeground again with the same id both replaces the shown notification and
        // keeps the service in the foreground.
        startForeground(2146, notificationBuilder.build());

    }

    /**
     * Sends one HTTP request and reports whether any response came back; connection errors reach
     * checkViaHttp as exceptions, and checkViaHttp then moves to another address. Before
     * connecting, it records the check time in lastTimestamp under this object's monitor, the same
     * monitor logStatus and pingHost use.
     */
    public final boolean testUrl(final URL tempUrl) throws IOException {
        HttpURLConnection urlConn;

        synchronized (this) {
            calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            try {
                // Removes the year from the date pattern: for a pattern such as "MMM d, y" the
                // regex removes ", y" and leaves "MMM d". applyPattern changes dateFormat itself,
                // so later calls find no year and leave it as it is; a failure keeps the old
                // pattern.
                dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
            } catch (Exception ignored) {
            }
            lastTimestamp = dateFormat.format(calendar.getTime()) + getString(R.string.comma_space) + (timeFormat.format(calendar.getTime()));
        }

        urlConn = (HttpURLConnection) tempUrl.openConnection();
        // Allows up to 6 seconds to connect and 7.5 seconds for each read.
        urlConn.setReadTimeout(7500);
        urlConn.setConnectTimeout(6000);
        urlConn.setDoInput(true);
        try {
            urlConn.connect();

            // getResponseCode returns -1 only when the reply is not valid HTTP, so any real
            // status, including error statuses, counts as reachable.
            return urlConn.getResponseCode() != -1;
        } finally {
            urlConn.disconnect();
        }
    }

    /**
     * Appends msg to a log kept in preferences under the keys "3" + n for n from 1 to the "2"
     * preference (default 50), with "aa" holding the slot written last. The timestamp is refreshed
     * only when checkTimestamp is true; otherwise the entry carries the time of the latest check.
     */
    public final synchronized void logStatus(final String msg, final boolean checkTimestamp) {
        if (checkTimestamp) {
            calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            try {
                dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
            } catch (Exception ignored) {
            }
            lastTimestamp = dateFormat.format(calendar.getTime()) + getString(R.string.comma_space) + (timeFormat.format(calendar.getTime()));
        }
        final int logLength = prefs.getInt("2", 50);
        // A zero or negative length turns logging off; the timestamp above is still updated.
        if (logLength <= 0) {
            return;
        }
        int logCursor = prefs.getInt("aa", 0);

        // Log lines are kept as a ring: once full, older lines shift down by one
        if (logCursor < logLength) {
            // Example with a length of 3: cursors 0, 1 and 2 become 1, 2 and 3, filling "31" to
            // "33". At 3, the next entry shifts: the old "32" moves to "31", "33" moves to "32",
            // and the new line is written to "33".
            logCursor++;
        } else if (logCursor == logLength) {
            prefsEditor.remove("3" + '1');
            for (int i = 1; i < logCursor; i++) {
                // Reads go through prefs, which does not see the editor's changes until apply, so
                // each slot copies the value it had before this shift.
                prefsEditor.putString("3" + i, prefs.getString("3" + (i + 1), getString(R.string.no_log)));
            }
        } else {
            // A cursor beyond the length means the configured length has shrunk; the old log is
            // cleared and writing starts again at slot 1.
            for (int i = 1; i <= logCursor; i++) {
                prefsEditor.remove("3" + i);
            }
            logCursor = 1;
        }

        prefsEditor.putString("3" + logCursor, lastTimestamp + getString(R.string.arrow) + msg).putInt("aa", logCursor).apply();
    }

    /**
     * Tries the web addresses in order starting at urlIndex and stays on an address while it keeps
     * answering. Cases 1 and 3 have no break, so a failure there advances urlIndex and falls into
     * the next case within the same call; a failure in case 2 or 4 returns false. Example: from
     * index 1, if the first address throws, the index becomes 2 and the second is tried; if that
     * throws too, the index becomes 3 and false is returned, so the next call starts at the third
     * address.
     */
    public final boolean checkViaHttp() {
        switch (urlIndex) {
            case 1:
                try {
                    if (urls[0] == null) {
                        // Each address is parsed once by ServiceForeground.checkTarget and kept in
                        // urls for later calls.
                        urls[0] = ServiceForeground.checkTarget("http://captive.apple.com");
                    }
                    return testUrl(urls[0]);

                } catch (Exception e) {
                    urlIndex++;
                }
            case 2:
                try {
                    if (urls[1] == null) {
                        urls[1] = ServiceForeground.checkTarget("https://www.google.com/humans.txt");
                    }
                    return testUrl(urls[1]);
                } catch (Exception e) {
                    urlIndex++;
                    return false;
                }

            case 3:
                try {
                    if (urls[2] == null) {
                        urls[2] = ServiceForeground.checkTarget("http://www.this-page-intentionally-left-blank.org/blank.css");
                    }
                    return testUrl(urls[2]);

                } catch (Exception e) {
                    urlIndex++;
                }
            case 4:
                try {
                    if (urls[3] == null) {
                        urls[3] = ServiceForeground.checkTarget("https://duckduckgo.com/robots.txt");
                    }
                    return testUrl(urls[3]);
                } catch (Exception e) {
                    // A failure at the last address wraps the index back to the first one for the
                    // next call.
                    urlIndex = 1;
                    return false;
                }
            default: {
                // An index out of range restarts at the first address, and the result of that
                // retry is returned.
                urlIndex = 1;
                return checkViaHttp();
            }
        }
    }

    /**
     * Pings one host chosen at random from defaultHosts plus the app's keyList and returns true
     * when the ping command exits with 0. When a ping cannot be started, it switches to web checks
     * and returns the result of checkViaHttp instead.
     */
    public final boolean pingHost() {
        Process pingProcess = null;
        try {
            // The range covers both lists: with 9 defaults and 2 custom hosts, draws 0 to 8 pick a
            // default and draws 9 and 10 pick keyList entries 0 and 1.
            int hostIndex = new Random().nextInt(defaultHosts.length + app.keyList.size());
            if (hostIndex >= defaultHosts.length) {
                usingCustomHost = true;
                currentHost = (String) app.keyList.get(hostIndex - defaultHosts.length);
                String pingBinary = "ping";
                // More than one colon means IPv6; a single colon separates a port, which is dropped
                final int separator = currentHost.lastIndexOf(':');
                if (separator != -1) {
                    if (separator != currentHost.indexOf(':')) {
                        pingBinary = "ping6";
                    } else {
                        currentHost = currentHost.substring(0, separator);
                    }
                }
                if (useSystemPing) {
                    try {
                        pingProcess =
                                Runtime.getRuntime().exec("/system/bin/" + pingBinary + " -c 1 -W 5 " + currentHost);
                    } catch (Exception e) {
                        // If starting the binary by its full path throws, the bare name is run
                        // through PATH and useSystemPing is cleared, so later pings skip the full
                        // path; if this also throws, the outer catch handles it.
                        pingProcess = Runtime.getRuntime().exec(pingBinary + " -c 1 -W 5 " + currentHost);
                        useSystemPing = false;
                    }
                } else {
                    pingProcess = Runtime.getRuntime().exec(pingBinary + " -c 1 -W 5 " + currentHost);
                }

            } else {
                // When the system property named by ServiceForeground.HOST_PROPERTY is set, it
                // replaces the chosen default host.
                currentHost = System.getProperty(ServiceForeground.HOST_PROPERTY, defaultHosts[hostIndex]);
                usingCustomHost = false;
                if (useSystemPing) {
                    try {
                        pingProcess = Runtime.getRuntime().exec("/system/bin/ping -c 1 -W 5 " + currentHost);
                    } catch (Exception e) {
                        pingProcess = Runtime.getRuntime().exec("ping -c 1 -W 5 " + currentHost);
                        useSystemPing = false;
                    }
                } else {
                    pingProcess = Runtime.getRuntime().exec("ping -c 1 -W 5 " + currentHost);
                }
            }

            // The check time is recorded after the process has started and before waiting for its
            // result.
            synchronized (this) {
                calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

                try {
                    dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
                } catch (Exception ignored) {
                }
                lastTimestamp = dateFormat.format(calendar.getTime()) + getString(R.string.comma_space) + timeFormat.format(calendar.getTime());
            }

        } catch (Exception e) {
            // A ping that cannot be started sets "ab" to true, so later checks use web requests
            // until the loop flips the preference back, and this call returns a web check result.
            logStatus(getString(R.string.ping_switched), false);
            prefsEditor.putBoolean("ab", true).apply();
            sendStatusBroadcast();
            return checkViaHttp();
        }

        try {
            // Blocks until the ping process exits; an interrupt or other exception while waiting
            // falls through to return false.
            final int exitCode = pingProcess.waitFor();
            try {
                pingProcess.destroy();
            } catch (Exception ignored) {
            }
            if (exitCode == 0) {
                if (usingCustomHost) {
                    // Per-host counters are kept only for custom hosts; default hosts are not
                    // tracked.
                    app.updateKeyCounter(currentHost, true);
                }
                return true;
            } else if (usingCustomHost) {
                app.updateKeyCounter(currentHost, false);
                // After the failure is recorded, the value stored in counterMap for this host
                // decides the result: a missing or negative value pings another randomly chosen
                // host right away and returns that result; zero or more returns false.
                int hostResult = -1;
                synchronized (app) {
                    final Integer storedResult = (Integer) app.counterMap.get(currentHost);
                    if (storedResult != null) {
                        hostResult = storedResult;
                    }
                }
                if (hostResult < 0) {
                    return pingHost();
                }
                return false;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Tells local listeners about a status change with the "u6" action, but only once the app
     * reports consent.
     */
    public final void sendStatusBroadcast() {
        if (app.getConsentGiven()) {
            localBroadcaster.dispatchBroadcast(new Intent("u6"));
        }
    }

    /**
     * Refreshes every placed WidgetAKA by calling onUpdate directly on a new instance rather than
     * through a system broadcast; returns early when there is no context or no placed widget.
     */
    public void updateWidgets(final Context context) {
        if (context == null) {
            return;
        }
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        final int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, WidgetAKA.class));
        if (widgetIds == null || widgetIds.length == 0) {
            return;
        }
        final WidgetAKA widgetAka = new WidgetAKA();
        widgetAka.onUpdate(context, manager, widgetIds);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    /**
     * Marks the stabilizer as running, sets up the low-importance notification channel on Android
     * O and later, configures the shared notification builder and shows the first notification. It
     * then takes prefs and prefsEditor from the application and creates, without starting, the
     * loop thread and the screen-watcher thread; onStartCommand starts them.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        app = (SupersonicApp) getApplicationContext();
        synchronized (app) {
            app.stabilizerRunning = true;
        }

        final String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        final NotificationChannel CHANNEL;
        final NotificationChannelHelper mNotificationManager = new NotificationChannelHelper(app);
        final Uri alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
        final AudioAttributes audioAttributes;

        if (CHANNEL_ID == null) {
            throw new NullPointerException();
        }

        audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;

        // Notification channels exist only from Android O; this one has low importance, the
        // default notification sound, a badge and no lights or vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL = new NotificationChannel(CHANNEL_ID, "CSB", NotificationManager.IMPORTANCE_LOW);
            CHANNEL.setDescription(null);
            CHANNEL.setGroup(null);
            CHANNEL.setShowBadge(true);
            CHANNEL.setSound(alarmSound, audioAttributes);
            CHANNEL.enableLights(false);
            CHANNEL.setLightColor(Color.TRANSPARENT);
            CHANNEL.setVibrationPattern(null);
            CHANNEL.enableVibration(false);
        } else {
            CHANNEL = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.notificationManager.createNotificationChannel(CHANNEL);
        }

        notificationBuilder = new NotificationBuilder(getApplicationContext(), CHANNEL_ID);
        notificationBuilder.setGroup("CSB");
        notificationBuilder.setGroupSummary(false);
        notificationBuilder.badgeIconType = 1;
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setSound(null);
        // hideIcon and contentIntent still hold their initial values here; onStartCommand sets
        // them and rebuilds the notification.
        updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), getString(R.string.stabilizing), !app.getSettingsChanged(), 0);
        updateWidgets(app);

        // prefs and prefsEditor must be set before anything calls logStatus or the loop starts;
        // both come from the application object.
        prefs = app.prefs;
        prefsEditor = app.prefsEditor;

        pingThread = new Thread(null, pingLoop, "r5");
        pingThread.setPriority(Thread.MAX_PRIORITY);

        screenThread = new Thread(null, screenWatcher, ":");
        screenThread.setPriority(Thread.MAX_PRIORITY);

        // sendStatusBroadcast relies on localBroadcaster, so it has to be set before the first
        // status broadcast in onStartCommand.
        localBroadcaster = Dispatcher.getInstance(this);
    }

    /**
     * Stops the loop, logs why the service ended, clears the running flag, refreshes the widgets,
     * removes the screen receiver and its thread, and sends a last status broadcast.
     */
    @Override
    public void onDestroy() {
        // The interrupt wakes the loop from any sleep so the run can end; clearing
        // stabilizerRunning below also stops it at its next test.
        pingThread.interrupt();
        if (!app.getSettingsChanged()) {
            // "a" holds the start time written by onStartCommand; it is zeroed only on a real
            // stop, not on a restart caused by changed settings.
            prefsEditor.putLong("a", 0).apply();
            logStatus(getString(R.string.service_stopped), true);
        } else {
            logStatus(getString(R.string.settings_changed), true);
        }
        synchronized (app) {
            app.stabilizerRunning = false;
        }
        updateWidgets(app);
        if (screenReceiver != null) {
            try {
                // Exceptions from unregistering are ignored so the rest of the cleanup still runs.
                unregisterReceiver(screenReceiver);
            } catch (Exception ignored) {
            }
        }
        if (receiverThread != null) {
            // Quitting the looper lets the HandlerThread that delivered screen broadcasts finish.
            receiverThread.quit();
        }
        sendStatusBroadcast();

        super.onDestroy();
    }

    /**
     * Runs for every start request: reads the display and recovery options, builds the tap intent,
     * loads a new host list, starts or replaces the loop thread, starts the screen watcher once,
     * records the start time and restores a pause after a redelivered restart.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        synchronized (app) {
            app.pingerAborted = false;
        }
        final Intent notificationIntent = new Intent(app, ActivityMain.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from Android M, so older versions use FLAG_UPDATE_CURRENT
            // alone.
            contentIntent = PendingIntent.getActivity(app, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(app, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        showDetails = prefs.getBoolean("d", false);
        hideIcon = prefs.getBoolean("n", false);
        // The || is evaluated before the ?:, so the "o" preference (default true) applies only
        // when the permission named by "s" is granted above Android M or root is available;
        // otherwise auto recovery is off.
        autoRecover = (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && app.checkCallingOrSelfPermission(prefs.getString("s", "")) == PackageManager.PERMISSION_GRANTED) || (app.getRootAvailable() != null && app.getRootAvailable()) ? prefs.getBoolean("o", true) : false;
        updateNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), getString(R.string.stabilizing), !app.getSettingsChanged(), 0);

        lastState = 0;

        // The new host list from ConfigBuilder replaces keyList, and counterMap is cleared so
        // per-host results from the previous list do not decide pingHost's retries.
        final List<String> hosts = new ConfigBuilder(this).build();
        synchronized (app) {
            app.keyList = hosts;
            app.counterMap.clear();
        }

        try {

            // A NEW thread is started, a TERMINATED one is replaced, and a running one is
            // interrupted and replaced; the old run also stops because the new run takes a newer
            // generation token.
            if (pingThread.getState() == Thread.State.NEW) {
                pingThread.start();
            } else if (pingThread.getState() == Thread.State.TERMINATED) {
                pingThread = new Thread(null, pingLoop, "r5");
                pingThread.setPriority(Thread.MAX_PRIORITY);
                pingThread.start();
            } else {
                pingThread.interrupt();
                if (pingThread.isAlive()) {
                    pingThread.interrupt();
                }
                pingThread = new Thread(null, pingLoop, "r5");
                pingThread.setPriority(Thread.MAX_PRIORITY);
                pingThread.start();
            }

            if (!app.getSettingsChanged()) {
                logStatus(getString(R.string.service_started), true);
            } else {
                logStatus(getString(R.string.changes_applied), true);
            }
        } catch (IllegalThreadStateException e) {
            if (!app.getSettingsChanged()) {
                logStatus(getString(R.string.failed_to_start), true);
            } else {
                logStatus(getString(R.string.settings_not_applied), true);
            }
        }
        sendStatusBroadcast();

        // The screen watcher is started only while the ":" preference is on (default true), and
        // only once per service instance, because later calls find it no longer NEW.
        if (prefs.getBoolean(":", true)) {
            try {
                if (screenThread.getState() == Thread.State.NEW) {
                    screenThread.start();
                }
            } catch (IllegalThreadStateException ignored) {
            }
        }

        if (!app.getSettingsChanged()) {
            // A fresh start records its start time in "a"; a restart for changed settings keeps
            // the old time and only clears settingsChanged.
            prefsEditor.putLong("a", SystemClock.elapsedRealtime()).apply();
        } else {
            synchronized (app) {
                app.settingsChanged = false;
            }
        }

        // After a redelivered restart, a pause that was active when the service was killed ("i0"
        // true) is restored, so the new loop goes back to sleep on its first pass; a normal start
        // clears "i0".
        if ((flags & START_FLAG_REDELIVERY) != 0) {
            if (prefs.getBoolean("i0", false)) {
                synchronized (lock) {
                    screenOffFlag = true;
                    sleepPending = true;
                }
            }
        } else {
            prefsEditor.putBoolean("i0", false).apply();
        }
        // START_REDELIVER_INTENT makes the system restart a killed service with its last intent,
        // which is when START_FLAG_REDELIVERY is set in the check above.
        return Service.START_REDELIVER_INTENT;
    }
}
