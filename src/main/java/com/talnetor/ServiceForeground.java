/*
 * Runs a foreground service that keeps up to three features alive: a connection stabilizer, a
 * reconnector and an auto-reconnect mode. The stabilizer uses a monitor thread and a ping thread,
 * and reachability is probed either by running ping against a random host or by fetching one of
 * four HTTP addresses. The reconnector runs its own thread plus a fresh HandlerThread worker that
 * applies connectivity changes. Shared preference flags "sn", "cl" and "de" record which feature
 * is on, and stopIfIdle stops the service once all three are false. All notifications share one
 * id, events go into a rolling log kept in preferences, and a local dispatcher tells listening
 * screens to refresh.
 */
package com.talnetor;

import android.app.Activity;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import unnamed.AppPrefs;
import unnamed.MessageUtil;
import unnamed.NotificationBuilder;
import unnamed.MultiTypeReceiver;
import unnamed.ServiceTask;
import unnamed.ErrorToastTask;
import unnamed.ConnectionStabilizerTask;
import unnamed.Dispatcher;
import unnamed.ConfigBuilder;
import unnamed.NotificationHelper;
import unnamed.VibrationPattern;

/**
 * onCreate must enter the foreground before any start command is handled. When it returns early,
 * prefs stays null, and onStartCommand then only stops the service. Each ConnectionStabilizerTask
 * below is built with this service, so the threads running them share these public fields. Several
 * methods synchronize on the service instance, so they exclude each other: openRootShell,
 * logEvent, updateReconnectorNotification, applyConnectivityChange and the static helpers that
 * lock svc.
 */
public class ServiceForeground extends Service {

    public static final int DEFAULT_MODE = 0;
    /**
     * System property naming one host (e.g. 127.0.0.1) that every built-in ping host and check URL
     * points at instead; unset, the built-in lists stand.
     */
    public static final String HOST_PROPERTY = "com.talnetor.host";
    /**
     * Runs monitorRunnable. It is replaced rather than restarted, because a Java Thread can be
     * started only once.
     */
    public volatile Thread monitorThread;
    public AppPrefs prefs;
    public MultiTypeReceiver receiver;
    public HandlerThread receiverThread;
    public ConnectivityManager connectivityManager;
    /**
     * Set by openRootShell together with the two streams below; shellRunning is true only after
     * all three were created.
     */
    public Process shellProcess;
    public DataOutputStream shellOut;
    public DataInputStream shellIn;
    /**
     * Created lazily on the first reconnect start, inside onStartCommand, so it posts to the
     * service's main thread.
     */
    public volatile Handler mainHandler;
    /**
     * Always refers to the newest worker HandlerThread. onStartCommand replaces it on every full
     * reconnect start, and openRootShell nulls it on failure.
     */
    public volatile Handler workerHandler;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;
    /**
     * The fifth entry gets a last octet from nextInt(6) + 1, which is 1 to 6, fixed once per
     * service instance.
     */
    public final String[] dnsServers = {"1.1.1.1", "1.0.0.1", "8.8.8.8", "8.8.4.4", "4.2.2." + (new Random().nextInt(6) + 1), "139.130.4.5", "141.1.1.1", "208.67.222.222", "208.67.220.220"};
    public NotificationBuilder stabilizerBuilder;
    public NotificationBuilder reconnectBuilder;
    /**
     * Set in onCreate when notifications are disabled. While true, onStartCommand ignores the
     * intent and stops the service.
     */
    public boolean notificationsBlocked;
    public volatile Thread pingThread;
    public Dispatcher localBroadcaster;
    /**
     * Set to true when a reconnect start carries the "4b" extra.
     */
    public volatile boolean stopPingLoop = false;
    public volatile boolean autoRetry;
    public volatile boolean retryOnFail;
    /**
     * Cleared after running ping by its /system/bin path throws but running it by bare name works;
     * later calls then skip the path.
     */
    public boolean useSystemBin = true;
    public boolean alertsEnabled = false;
    public boolean usingCustomHost;
    public boolean hasPermission;
    public boolean hideIcon = false;
    /**
     * Last host chosen by pingRandomHost. It is kept so the success or failure counter is updated
     * for that exact string.
     */
    public String host;
    public int retryCount = 0;
    /**
     * One id for the foreground, stabilizer, reconnector and auto-reconnect notifications. Each
     * show replaces whatever was shown, which is why the stop methods re-show the notification of
     * a feature still running.
     */
    public final int notificationId = 2147;
    public volatile boolean resetting;
    public volatile boolean persistent;
    /**
     * Date and time prefix for log entries. checkUrl and pingRandomHost refresh it, and logEvent
     * reads it.
     */
    public String timestamp;
    public NotificationBuilder autoReconnectBuilder;
    public Notification reconnectNotification;
    public Notification stabilizerNotification;
    /**
     * Both are written under lock, and only when a redelivered stabilizer start finds "i0" set.
     */
    public volatile boolean pendingRestore = false;
    public volatile boolean pendingReconnect = false;
    public final Object lock = new Object();
    /**
     * Valid values are 1 to 4, selecting fallbackUrls[urlIndex - 1] in pingHttpFallback. It
     * advances only when an address throws, so a working address keeps being used.
     */
    public int urlIndex = 1; // Start checking with index 1
    /**
     * Filled lazily by pingHttpFallback, so each URL object is built through checkTarget at most
     * once.
     */
    public final URL[] fallbackUrls = new URL[4];
    public volatile Thread reconnectThread;
    public SupersonicApp app;
    public NotificationHelper notifier;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences.Editor reconnectorEditor;
    public volatile boolean shellRunning;
    /**
     * Variant 0 feeds pingThread, 1 feeds monitorThread and 2 feeds reconnectThread. These same
     * instances are reused whenever a thread is replaced.
     */
    public final ConnectionStabilizerTask pingRunnable = new ConnectionStabilizerTask(this, 0);
    public final ConnectionStabilizerTask monitorRunnable = new ConnectionStabilizerTask(this, 1);
    public final ConnectionStabilizerTask reconnectRunnable = new ConnectionStabilizerTask(this, 2);

    /**
     * Returns true after showing the airplane-mode message when the global setting is non-zero,
     * and returns false otherwise.
     */
    public static boolean handleAirplaneMode(ServiceForeground svc) {
        String msg = null;
        if (Settings.Global.getInt(svc.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            msg = svc.getString(R.string.airplane_mode);
        } else {
            return false;
        }
        // Locking svc serializes the message with the service's synchronized methods.
        synchronized (svc) { 
            MessageUtil.showMessage(svc, msg);
        }
        return true;
    }

    /**
     * Builds a built-in check URL, pointed at the host named by HOST_PROPERTY when that is set.
     */
    public static URL checkTarget(String url) throws MalformedURLException {
        URL builtIn = new URL(url);
        String host = System.getProperty(HOST_PROPERTY);
        return host == null ? builtIn : new URL(builtIn.getProtocol(), host, builtIn.getFile());
    }

    public static void requestStopReconnector(ServiceForeground svc) {
        svc.stopReconnector();
    }

    /**
     * The "ab" flag becomes true once pingRandomHost could not run ping at all; from then on HTTP
     * checks are used. Passing true means the timestamp is not refreshed before the check.
     */
    public static boolean pingWithFallback(ServiceForeground svc) {
        boolean httpSet = svc.prefs.getBoolean("ab", false);
        boolean res;
        if (httpSet) {
            res = svc.pingHttpFallback(true);
        } else {
            res = svc.pingRandomHost(true);
        }
        return res;
    }

    /**
     * Same choice as pingWithFallback, but passes false. That makes the probe refresh the
     * timestamp, and on the ping path a failure to run ping is logged and broadcast.
     */
    public static boolean pingFallbackQuiet(ServiceForeground svc) {
        boolean httpSet = svc.prefs.getBoolean("ab", false);
        boolean res;
        if (httpSet) {
            res = svc.pingHttpFallback(false);
        } else {
            res = svc.pingRandomHost(false);
        }
        return res;
    }

    public static boolean startShell(ServiceForeground svc) {
        return svc.openRootShell();
    }

    public static void showMessageSync(ServiceForeground svc, String msg) {
        synchronized (svc) {
            MessageUtil.showMessage(svc, msg);
        }
    }

    public static void notifyReconnector(ServiceForeground svc, String line1, String line2, String ticker, boolean showTicker, boolean playSound, boolean vibrate) {
        svc.updateReconnectorNotification(line1, line2, ticker, showTicker, playSound, vibrate);
    }

    /**
     * Starts a shell process and keeps its streams open for callers. It returns true when the
     * process starts; otherwise it tears everything down and returns false.
     */
    public final synchronized boolean openRootShell() {
        String su = "s" + "u";
        try {
            shellProcess = Runtime.getRuntime().exec(su);
            shellOut = new DataOutputStream(shellProcess.getOutputStream());
            shellIn = new DataInputStream(shellProcess.getInputStream());
            shellRunning = true;
            return true;
        } catch (Exception e) {
            // The error variant depends on the platform level: variant 0 above Android M, variant
            // 1 otherwise. Posting to mainHandler moves the message off the calling thread.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                mainHandler.post(new ErrorToastTask(this, 0));
            } else {
                mainHandler.post(new ErrorToastTask(this, 1));
            }
            try {
                if (shellOut != null) {
                    // Ask the shell to exit before closing its streams
                    shellOut.write((new StringBuilder().append("e").append("x").append("i").append("t").append("\n")).toString().getBytes());
                    shellOut.flush();
                    shellOut.close();
                    shellIn.close();

                }
                // Quitting the worker looper drops the reconnector's queued work. stopReconnector
                // then clears "cl", so the service may stop if nothing else runs.
                if (workerHandler != null) {
                    workerHandler.getLooper().quit();
                    workerHandler = null;
                }
            } catch (Exception ignored) {
            } finally {
                if (shellProcess != null) {
                    shellProcess.destroy();
                }
            }
            stopReconnector();
            shellRunning = false;
            return false;
        }
    }

    public final void updateStabilizerNotification(String line1, String line2, boolean showTicker, int logLevel, String ticker) {
        // Does nothing unless the stabilizer flag "sn" is on, so a late call after stopStabilizer
        // cannot re-show its notification.
        if (prefs == null || !prefs.getBoolean("sn", false)) {
            return;
        }
        if (showTicker && ticker != null) {
            stabilizerBuilder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(ticker);
        }
        stabilizerBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(line1);
        stabilizerBuilder.contentText = NotificationBuilder.limitCharSequenceLength(line2);
        // logLevel 0 to 3 picks the icon. Any other value keeps the icon from the previous update.
        if (hideIcon) {
            stabilizerBuilder.notification.icon = R.drawable.transparent;
        } else {
            switch (logLevel) {
                case 0:
                    stabilizerBuilder.notification.icon = R.drawable.notificationp5;
                    break;
                case 1:
                    stabilizerBuilder.notification.icon = R.drawable.notificationpok5;
                    break;
                case 2:
                    stabilizerBuilder.notification.icon = R.drawable.notificationpf5;
                    break;
                case 3:
                    stabilizerBuilder.notification.icon = R.drawable.notificationpw5;
                    break;
            }
        }
        stabilizerNotification = stabilizerBuilder.build();
        // A SecurityException from posting the notification is swallowed, so the calling thread
        // carries on.
        try {
            notifier.show(stabilizerNotification, notificationId);
        } catch (SecurityException ignored) {
        }
    }

    public final synchronized void updateReconnectorNotification(String line1, String line2, String ticker, boolean showTicker, boolean playSound, boolean vibrate) {
        // Updates only while the reconnector flag "cl" is on.
        if (prefs != null && prefs.getBoolean("cl", false)) {
            if (showTicker && ticker != null) {
                reconnectBuilder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(ticker);
            }
            reconnectBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(line1);
            reconnectBuilder.contentText = NotificationBuilder.limitCharSequenceLength(line2);
            reconnectNotification = reconnectBuilder.build();
            // FLAG_ONLY_ALERT_ONCE keeps repeated updates from alerting again. Sound and vibration
            // are therefore played by hand below, and only when asked.
            reconnectNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            try {
                notifier.show(reconnectNotification, notificationId);
            } catch (SecurityException ignored) {
            }
            if (playSound) {
                try {
                    Ringtone ringtone = RingtoneManager.getRingtone(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    ringtone.play();
                } catch (Exception ignored) {
                }
            }
            if (vibrate) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // From Android O the vibration uses an effect object; older versions vibrate
                    // for 200 milliseconds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationPattern.createEffect());
                    } else {
                        vibrator.vibrate(200);
                    }
                }
            }

        }
    }

    public final void notifyAutoReconnector() {
        try {
            notifier.show(autoReconnectBuilder.build(), notificationId);
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Passing false refreshes the timestamp first. Any HTTP status counts as reachable, 4xx and
     * 5xx included; only -1, meaning no valid HTTP response, gives false. Connection and timeout
     * failures throw instead of returning false. The limits are 6 seconds to connect and 7.5
     * seconds to read.
     */
    public final boolean checkUrl(URL url, boolean secondary) throws IOException {
        if (!secondary) {
            Calendar now = ServiceForeground.getLocalCalendar();
            timestamp = dateFormat.format(now.getTime()) + getString(R.string.comma_space) + timeFormat.format(now.getTime());
        }
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setReadTimeout(7500);
        urlConnection.setConnectTimeout(6000);
        urlConnection.setDoInput(true);
        try {
            urlConnection.connect();
            return (urlConnection.getResponseCode() != -1);
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Entries live under keys "3" + n, for n from 1 to the count in "aa", with the maximum in "2"
     * (default 50). A maximum of 0 or less disables logging. With refreshTime false, the previous
     * timestamp is reused.
     */
    public final synchronized void logEvent(String eventMsg, boolean refreshTime) {
        if (refreshTime) {
            Calendar calendar = ServiceForeground.getLocalCalendar();
            timestamp = dateFormat.format(calendar.getTime()) + getString(R.string.comma_space) + timeFormat.format(calendar.getTime());
        }
        int maxLines = prefs.getInt("2", 50);
        if (maxLines > 0) {
            int currentLines = prefs.getInt("aa", 0);
            if (currentLines < maxLines) {
                // Example: with a maximum of 50 and 12 entries, the new entry is written to "313"
                // and "aa" becomes 13.
                currentLines++;
            } else if (currentLines == maxLines) {
                // Log is full: drop the oldest entry and shift the others down
                prefsEditor.remove("31");
                // Example with 50 of 50: "32".."350" are copied to "31".."349", and the new entry
                // then overwrites "350" while the count stays 50. The put into "31" overrides the
                // earlier remove in the same editor.
                for (int i = 1; i < currentLines; i++) {
                    int next = i + 1;
                    prefsEditor.putString("3" + i, prefs.getString("3" + next, getString(R.string.no_log)));
                }
            } else {
                // More entries than allowed: clear the log and start over
                for (int i = 1; i <= currentLines; i++) {
                    prefsEditor.remove("3" + i);
                }
                currentLines = 1;
            }
            prefsEditor.putString("3" + currentLines, timestamp + getString(R.string.arrow) + eventMsg).putInt("aa", currentLines).apply();
        }
    }

    /**
     * Trace: index 1 throws, then index 2 is tried, and if that throws the index becomes 3 and the
     * result is false. Index 3 throws, then index 4 is tried, and if that throws the index resets
     * to 1 and the result is false. Index 2 throws, the index becomes 3 and the result is false. A
     * false result without an exception leaves the index unchanged.
     */
    public final boolean pingHttpFallback(boolean refreshTime) {
        // A failure on the first or third address moves straight on to the next one
        if (urlIndex == 1) {
            try {
                if (fallbackUrls[0] == null) {
                    fallbackUrls[0] = checkTarget("http://captive.apple.com");
                }
                return checkUrl(fallbackUrls[0], refreshTime);
            } catch (Exception e) {
                urlIndex++;
            }
        } else if (urlIndex != 2) {
            if (urlIndex == 3) {
                try {
                    if (fallbackUrls[2] == null) {
                        fallbackUrls[2] = checkTarget("http://www.this-page-intentionally-left-blank.org/blank.css");
                    }
                    return checkUrl(fallbackUrls[2], refreshTime);
                } catch (Exception e) {
                    urlIndex++;
                }
            } else if (urlIndex != 4) {
                // Any value outside 1 to 4 is reset to 1 and retried once from the first address.
                urlIndex = 1;
                return pingHttpFallback(refreshTime);
            }
            try {
                if (fallbackUrls[3] == null) {
                    fallbackUrls[3] = checkTarget("https://duckduckgo.com/robots.txt");
                }
                return checkUrl(fallbackUrls[3], refreshTime);
            } catch (Exception e) {
                urlIndex = 1;
                return false;
            }
        }
        try {
            if (fallbackUrls[1] == null) {
                fallbackUrls[1] = checkTarget("https://www.google.com/humans.txt");
            }
            return checkUrl(fallbackUrls[1], refreshTime);
        } catch (Exception e) {
            urlIndex++;
            return false;
        }
    }

    /**
     * Falls back to the US locale if building a calendar for the default locale throws. The
     * default time zone is kept either way.
     */
    public static Calendar getLocalCalendar() {
        Calendar calendar;
        try {
            calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        } catch (Exception ignored) {
            calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);

        }
        return calendar;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        app = (SupersonicApp) getApplicationContext();
        notifier = new NotificationHelper(app);
        String channelId = app.getString(R.string.default_notification_channel_id);

        // When notifications are blocked, from Android 13 the main screen is asked to request the
        // permission. If that screen is not showing, it is launched with the "gm" extra.
        if (notifier.areNotificationsEnabled()) {
            notificationsBlocked = false;
        } else {
            notificationsBlocked = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Activity current = app.getCurrentActivity();
                if (current instanceof ActivityMain && app.getMainScreenStarted()) {
                    ((ActivityMain) current).requestNotificationPermission();
                } else {
                    try {
                        app.startActivity(new Intent(app, ActivityMain.class).putExtra("gm", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // FLAG_IMMUTABLE is required for PendingIntents from Android 12. The same launch intent is
        // reused for every notification below.
        final int pendingFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        Intent launchIntent = new Intent(app, ActivityMain.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pLaunch = PendingIntent.getActivity(app, 0, launchIntent, pendingFlags);

        NotificationBuilder foregroundBuilder = new NotificationBuilder(this, channelId);
        Notification foregroundNotification = foregroundBuilder.notification;
        foregroundNotification.defaults = -1;
        foregroundNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        foregroundNotification.sound = null;
        foregroundNotification.audioStreamType = -1;
        foregroundNotification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        foregroundBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(R.string.app_name));
        foregroundBuilder.contentText = NotificationBuilder.limitCharSequenceLength("");
        foregroundBuilder.contentIntent = pLaunch;
        foregroundNotification.when = 0;
        foregroundBuilder.visibility = -1;
        foregroundBuilder.silent = true;
        foregroundBuilder.badgeIconType = 0;
        foregroundNotification.icon = R.drawable.notification5;

        // From Android 12 the system may refuse a foreground start. The service then stops before
        // prefs is set, so later start commands stop it too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startForeground(notificationId, foregroundBuilder.build());
            } catch (ForegroundServiceStartNotAllowedException ex) {
                stopSelf();
                return;
            }
        } else {
            startForeground(notificationId, foregroundBuilder.build());
        }
        // startForeground still runs first, so the service meets the foreground start requirement
        // before stopping for blocked notifications.
        if (notificationsBlocked) {
            stopSelf();
            return;
        }

        NotificationBuilder autoBuilder = new NotificationBuilder(this, channelId);
        autoBuilder.notification.when = 0;
        autoBuilder.silent = true;
        autoBuilder.visibility = -1;
        autoBuilder.contentIntent = pLaunch;
        autoBuilder.badgeIconType = 1;
        autoBuilder.priority = -2;
        autoBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(R.string.auto_reconnector));
        autoBuilder.notification.icon = R.drawable.ic_active_reconnect_notificaition;
        autoBuilder.contentText = NotificationBuilder.limitCharSequenceLength(getString(R.string.ready_for_action_awaiting_event));
        autoReconnectBuilder = autoBuilder;
        // Title, text and icon are filled in per update by updateStabilizerNotification.
        NotificationBuilder stabilizer = new NotificationBuilder(this, channelId);
        stabilizer.notification.when = 0;
        stabilizer.contentIntent = pLaunch;
        stabilizer.silent = true;
        stabilizer.visibility = 0;
        stabilizer.badgeIconType = 1;
        stabilizerBuilder = stabilizer;

        Context mContext = getApplicationContext();
        NotificationBuilder reconnector = new NotificationBuilder(mContext, channelId);
        reconnector.notification.when = 0;
        reconnector.contentIntent = pLaunch;
        reconnector.notification.icon = R.drawable.ic_active_reconnect_notificaition;
        reconnector.visibility = 0;
        reconnector.badgeIconType = 1;
        reconnector.silent = true;
        reconnectBuilder = reconnector;
        // These are shared with the application object, so the service and the rest of the app
        // read and write the same preference store.
        prefs = app.prefs;
        prefsEditor = app.prefsEditor;
        localBroadcaster = Dispatcher.getInstance(this);
        try {
            // If the casts or the locale lookup throw, US-locale medium formats are used instead.
            dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            timeFormat = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
        } catch (Exception e) {
            dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            timeFormat = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);
        }
        try {
            // Strip the year from the date pattern
            SimpleDateFormat format = dateFormat;
            // Example: "MMM d, y" becomes "MMM d". The leading class excludes '.', so "dd.MM.yyyy"
            // becomes "dd.MM.".
            String pattern = format.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", "");
            format.applyPattern(pattern);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a failed onCreate (prefs null) or blocked notifications all skip to
        // stopSelf.
        if (prefs != null && intent != null && !notificationsBlocked) {
            Boolean isAutoMode = null;
            Boolean isStabilizerStart = null;
            Boolean isReconnectStart = null;

            // A fresh start reads each feature from its own extra, and a missing extra leaves that
            // feature untouched. A redelivered intent, or one marked "vf", instead restores the
            // stabilizer and auto mode from saved flags. The reconnector is not restored here.
            if ((flags & START_FLAG_REDELIVERY) == 0 && !intent.hasExtra("vf")) {
                isAutoMode = intent.hasExtra("gg") ? intent.getBooleanExtra("gg", true) : null;
                isStabilizerStart = intent.hasExtra("fe") ? intent.getBooleanExtra("fe", true) : null;
                isReconnectStart = intent.hasExtra("jy") ? intent.getBooleanExtra("jy", true) : null;
            } else {
                if (prefs.getBoolean("de", false)) {
                    isAutoMode = true;
                }
                if (prefs.getBoolean("sn", false)) {
                    isStabilizerStart = true;
                }
                // Nothing to restore: the service does not stay up with only its empty notification.
                stopIfIdle();
            }
            // The auto-reconnect notification is shown only when neither the stabilizer nor the
            // reconnector owns the shared notification id.
            if (isAutoMode != null) {
                if (isAutoMode) {
                    app.setAutoReconnectActive(true);
                    prefsEditor.putBoolean("de", true).apply();
                    boolean isStabilizerOn = prefs.getBoolean("sn", false);
                    boolean isReconnectOn = prefs.getBoolean("cl", false);
                    if (!isStabilizerOn && !isReconnectOn) {
                        notifyAutoReconnector();
                    }
                } else {
                    app.setAutoReconnectActive(false);
                    prefsEditor.putBoolean("de", false).apply();
                    stopIfIdle();
                }
                // With "0x" false, every WidgetAR instance is refreshed through an explicit update
                // broadcast.
                boolean autoUpdate = prefs.getBoolean("0x", true);
                if (!autoUpdate) {
                    Intent updateIntent = new Intent(this, WidgetAR.class);
                    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplication());
                    ComponentName widgetName = new ComponentName(getApplication(), WidgetAR.class);
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetManager.getAppWidgetIds(widgetName));
                    sendBroadcast(updateIntent);
                }
            }
            if (isStabilizerStart != null) {
                if (isStabilizerStart) {
                    app.setStabilizerRunning(true);
                    prefsEditor.putBoolean("sn", true).apply();
                    if (monitorThread == null) {
                        monitorThread = new Thread(null, monitorRunnable, "r5");
                        monitorThread.setPriority(Thread.MAX_PRIORITY);
                    }
                    if (pingThread == null) {
                        pingThread = new Thread(null, pingRunnable, ":");
                        pingThread.setPriority(Thread.MAX_PRIORITY);
                    }
                    app.setPingerAborted(false);
                    alertsEnabled = prefs.getBoolean("d", true);
                    hideIcon = prefs.getBoolean("n", false);
                    // hasPermission follows preference "o" only if the permission named in "s" is
                    // granted (above Android M) or root is reported available; otherwise it is
                    // false.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && app.checkCallingOrSelfPermission(prefs.getString("s", "")) == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = prefs.getBoolean("o", true);
                    } else if (app.getRootAvailable() != null && app.getRootAvailable()) {
                        hasPermission = prefs.getBoolean("o", true);
                    } else {
                        hasPermission = false;
                    }
                    String connect = getString(R.string.stabilizing_connection);
                    String auto = getString(R.string.auto_pinger);
                    String separator = " | ";
                    String boosting = getString(R.string.boosting);
                    String info = auto + separator + boosting;
                    boolean settingsChanged = app.getSettingsChanged();
                    String starting = getString(R.string.stabilizing);
                    // The ticker is shown only on a real start, not on a restart caused by changed
                    // settings.
                    updateStabilizerNotification(connect, info, !settingsChanged, 0, starting);
                    retryCount = 0;
                    ConfigBuilder builder = new ConfigBuilder(this);
                    // The list built here is the custom host list that pingRandomHost draws from.
                    app.setKeyList(builder.build());
                    try {
                        // A NEW thread is started. A finished one is replaced. A running one is
                        // interrupted and replaced without waiting for it to end, so the old and
                        // new threads may overlap briefly.
                        Thread.State state = monitorThread.getState();
                        if (state == Thread.State.NEW) {
                            monitorThread.start();
                        } else if (state == Thread.State.TERMINATED) {
                            monitorThread = new Thread(null, monitorRunnable, "r5");
                            monitorThread.setPriority(Thread.MAX_PRIORITY);
                            monitorThread.start();
                        } else {
                            monitorThread.interrupt();
                            if (monitorThread.isAlive()) {
                                monitorThread.interrupt();
                            }
                            monitorThread = new Thread(null, monitorRunnable, "r5");
                            monitorThread.setPriority(Thread.MAX_PRIORITY);
                            monitorThread.start();
                        }
                        if (app.getSettingsChanged()) {
                            logEvent(getString(R.string.changes_applied), true);
                        } else {
                            logEvent(getString(R.string.service_started), true);
                        }
                    } catch (IllegalThreadStateException e) {
                        if (app.getSettingsChanged()) {
                            logEvent(getString(R.string.settings_not_applied), true);
                        } else {
                            logEvent(getString(R.string.failed_to_start), true);
                        }
                    }
                    broadcastUpdate();
                    // The ping thread is started only while still in the NEW state. A thread that
                    // has already run is left as it is.
                    boolean canVerify = prefs.getBoolean(":", true);
                    if (canVerify) {
                        try {
                            Thread.State state = pingThread.getState();
                            if (state == Thread.State.NEW) {
                                pingThread.start();
                            }
                        } catch (IllegalThreadStateException ignored) {
                        }
                    }
                    // The start time in "a" is written only for a real start. A restart caused by
                    // a settings change keeps the old value and just clears the settings-changed flag.
                    if (app.getSettingsChanged()) {
                        app.setSettingsChanged(false);
                    } else {
                        prefsEditor.putLong("a", SystemClock.elapsedRealtime()).apply();
                    }
                    // On redelivery with "i0" set, pending flags are raised for the tasks. A
                    // normal start clears "i0" instead.
                    if ((flags & START_FLAG_REDELIVERY) != 0) {
                        boolean restartOnBoot = prefs.getBoolean("i0", false);
                        if (restartOnBoot) {
                            synchronized (lock) {
                                pendingRestore = true;
                                pendingReconnect = true;
                            }
                        }
                    } else {
                        prefsEditor.putBoolean("i0", false).apply();
                    }
                    updateAkaWidget();
                } else {
                    stopStabilizer();
                }
                // Tells listeners that the stabilizer state changed, whether it was started or
                // stopped.
                localBroadcaster.dispatchBroadcast(new Intent("s4").putExtra("7n", true));
            }
            if (isReconnectStart != null) {
                if (isReconnectStart) {
                    // The "4a" extra only interrupts the running reconnect thread. "4b" also
                    // raises stopPingLoop. Without either, the full reconnect start below runs.
                    app.setForceStopped(true);
                    boolean flag = intent.getBooleanExtra("4a", false);
                    if (flag) {
                        if (reconnectThread != null) {
                            reconnectThread.interrupt();
                        }
                    } else if (intent.getBooleanExtra("4b", false)) {
                        stopPingLoop = true;
                        if (reconnectThread != null) {
                            reconnectThread.interrupt();
                        }
                    } else {
                        if (mainHandler == null) {
                            mainHandler = new Handler();
                        }
                        // A fresh worker thread is created for every reconnect start, and
                        // workerHandler always points to the newest one. The previous worker
                        // quits once the tasks already posted to it have run.
                        if (workerHandler != null) {
                            workerHandler.getLooper().quitSafely();
                        }
                        final HandlerThread handlerThread = new HandlerThread("");
                        handlerThread.start();
                        workerHandler = new Handler(handlerThread.getLooper());
                        // Example: "1e" = 1 enables and -1 disables the connectivity change
                        // directly, then the reconnector is marked stopped. The posted task still
                        // runs on the new worker, because stopReconnector does not quit it. 0 or
                        // no extra starts the reconnect thread instead.
                        int order = intent.getIntExtra("1e", 0);
                        Boolean bOrder;
                        if (order > 0) {
                            bOrder = Boolean.TRUE;
                        } else if (order < 0) {
                            bOrder = Boolean.FALSE;
                        } else {
                            bOrder = null;
                        }
                        if (bOrder != null) {
                            applyConnectivityChange(bOrder);
                            stopReconnector();
                        } else {
                            prefsEditor.putBoolean("cl", true).apply();
                            updateReconnectorNotification(getString(R.string.reconnector),
                                    getString(R.string.activated), "", false, false, false);
                            connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                            resetting = intent.getBooleanExtra("8w", false);
                            persistent = intent.getBooleanExtra("j", false);
                            app.setResetting(resetting);
                            reconnectorEditor = app.prefsEditor;
                            retryOnFail = prefs.getBoolean("1", false);
                            autoRetry = prefs.getBoolean("z", false);
                            // As with the monitor thread, a live reconnect thread is interrupted
                            // and replaced, and a finished one is recreated.
                            if (reconnectThread == null || reconnectThread.getState() == Thread.State.TERMINATED) {
                                reconnectThread = new Thread(null, reconnectRunnable, "uA");
                                reconnectThread.setPriority(Thread.MAX_PRIORITY);
                                reconnectThread.start();
                            } else {
                                reconnectThread.interrupt();
                                if (reconnectThread.isAlive()) {
                                    reconnectThread.interrupt();
                                }
                                reconnectThread = new Thread(null, reconnectRunnable, "uA");
                                reconnectThread.setPriority(Thread.MAX_PRIORITY);
                                reconnectThread.start();
                            }
                        }
                    }
                } else {
                    stopReconnector();
                }

            }
            // START_REDELIVER_INTENT makes the system resend the last intent after killing the
            // service. That redelivery arrives with START_FLAG_REDELIVERY and takes the restore
            // branch above.
            return START_REDELIVER_INTENT;
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Returns true when a single ping exits with status 0. Failing to run ping switches "ab" on
     * and answers through the HTTP checks. phase false refreshes the timestamp and logs the
     * switch.
     */
    public final boolean pingRandomHost(boolean phase) {
        Process ping;
        String pingCommand = "ping";
        try {
            // Pick either a built-in DNS server or one of the user's hosts
            int rand = new Random().nextInt(dnsServers.length + app.keyList.size());
            if (rand >= dnsServers.length) {
                usingCustomHost = true;
                host = (String) app.keyList.get(rand - dnsServers.length);
                // More than one colon means an IPv6 address, which is pinged whole with ping6. A
                // single colon is cut off with what follows, so "example.org:53" pings
                // "example.org".
                int colonIndex = host.lastIndexOf(":");
                if (colonIndex != -1) {
                    if (colonIndex != host.indexOf(":")) {
                        pingCommand = "ping6";
                    } else {
                        host = host.substring(0, colonIndex);
                    }
                }
            } else {
                usingCustomHost = false;
                host = System.getProperty(HOST_PROPERTY, dnsServers[rand]);
            }
            if (useSystemBin) {
                try {
                    // Sends one echo request with a 5-second wait. If both the full-path and
                    // bare-name exec fail, the outer catch falls back to HTTP.
                    ping = Runtime.getRuntime().exec("/system/bin/" + pingCommand + " -c 1 -W 5 " + host);
                } catch (Exception e) {
                    ping = Runtime.getRuntime().exec(pingCommand + " -c 1 -W 5 " + host);
                    useSystemBin = false;
                }
            } else {
                ping = Runtime.getRuntime().exec(pingCommand + " -c 1 -W 5 " + host);
            }
            if (!phase) {
                Calendar c = ServiceForeground.getLocalCalendar();
                timestamp = dateFormat.format(c.getTime()) + getString(R.string.comma_space) + timeFormat.format(c.getTime());
            }
        } catch (Exception e) {
            if (!phase) {
                logEvent(getString(R.string.ping_switched), false);
                broadcastUpdate();
            }
            prefsEditor.putBoolean("ab", true).apply();
            return pingHttpFallback(phase);
        }
        try {
            int exitValue;
            try {
                // waitFor blocks until ping exits, which the -W limit bounds to about 5 seconds.
                exitValue = ping.waitFor();
            } catch (InterruptedException e) {
                // An interrupted wait still ends the ping process, and the interrupt is kept for
                // the calling loop.
                ping.destroy();
                Thread.currentThread().interrupt();
                return false;
            }
            try {
                ping.destroy();
            } catch (Exception ignored) {
            }
            if (exitValue == 0) {
                if (usingCustomHost) {
                    app.updateKeyCounter(host, true);
                }
                return true;
            } else {
                // After recording the failure, a counter that is missing or negative for this host
                // triggers another random pick instead of returning false.
                if (usingCustomHost) {
                    app.updateKeyCounter(host, false);
                    int count = -1;
                    synchronized (app) {
                        Integer keyCounter = (Integer) app.counterMap.get(host);
                        if (keyCounter != null) {
                            count = keyCounter;
                        }
                    }
                    if (count < 0) {
                        return pingRandomHost(phase);
                    }
                }
                return false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * ServiceTask variant 1 is used above Android M when the permission named in "s" is granted,
     * variant 0 otherwise. Either way it runs on the worker thread. If posting throws, two toasts
     * explain the problem and the reconnector stops.
     */
    public final synchronized void applyConnectivityChange(boolean enable) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && checkCallingOrSelfPermission(prefs.getString("s", "")) == PackageManager.PERMISSION_GRANTED) {
                workerHandler.post(new ServiceTask(this, enable, 1));
            } else {
                workerHandler.post(new ServiceTask(this, enable, 0));
            }
        } catch (Exception e) {
            Toast.makeText(app, getString(R.string.problem_getting_access_to_connectivity_settings), Toast.LENGTH_LONG).show();
            Toast.makeText(app, getString(R.string.try_again_or_contact_support), Toast.LENGTH_LONG).show();
            stopReconnector();
        }
    }

    /**
     * Returns defaultValue when the setting is missing or reading it throws.
     */
    public final int getGlobalInt(int defaultValue, String name) {
        int result = defaultValue;
        try {
            result = Settings.Global.getInt(getContentResolver(), name, defaultValue);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Unlike getGlobalInt, any exception from the write reaches the caller.
     */
    public final void putGlobalInt(int value, String name) {
        Settings.Global.putInt(getContentResolver(), name, value);
    }

    public final void stopStabilizer() {
        if (monitorThread != null) {
            monitorThread.interrupt();
        }
        boolean settingsChanged = app.getSettingsChanged();
        // A real stop resets the start time in "a" to 0. A stop caused by changed settings keeps
        // it, so the restart continues the same session.
        if (!settingsChanged) {
            prefsEditor.putLong("a", 0).apply();
            String stopped = getString(R.string.service_stopped);
            logEvent(stopped, true);
        } else {
            String changedMsg = getString(R.string.settings_changed);
            logEvent(changedMsg, true);
        }
        app.setStabilizerRunning(false);
        prefsEditor.putBoolean("sn", false).apply();
        updateAkaWidget();
        
        // The receiver may already be unregistered, and the exception that raises is ignored.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        if (receiverThread != null) {
            receiverThread.quit();
        }

        broadcastUpdate();
        boolean isReconnectOn = prefs.getBoolean("cl", false);
        boolean autoReconnect = prefs.getBoolean("de", false);
        // The shared notification id is handed to the reconnector's last notification, or else to
        // the auto-reconnect one.
        if (isReconnectOn && reconnectNotification != null) {
            try {
                notifier.show(reconnectNotification, notificationId);
            } catch (SecurityException ignored) {
            }
        } else if (autoReconnect) {
            notifyAutoReconnector();
        }
        stopIfIdle();
    }

    public final void stopReconnector() {
        // Only interrupts; whether the thread ends is up to its task. The flags below are cleared
        // at once.
        if (reconnectThread != null) {
            reconnectThread.interrupt();
            
        }
        app.setForceStopped(false);
        app.setResetting(false);
        prefsEditor.putBoolean("cl", false).apply();
        updateFcWidget();
    
        boolean stbOn = prefs.getBoolean("sn", false);
        boolean autoReconnect = prefs.getBoolean("de", false);
        // Mirrors stopStabilizer: the stabilizer's last notification, or the auto-reconnect one,
        // takes over the shared id.
        if (stbOn && stabilizerNotification != null) {
            try {
                notifier.show(stabilizerNotification, notificationId);
            } catch (SecurityException ignored) {
            }            
            
        } else if (autoReconnect) {
            notifyAutoReconnector();
        }
        stopIfIdle();
    }

    /**
     * Reads the saved flags rather than the thread states, so a feature counts as running exactly
     * while its flag is true.
     */
    public final void stopIfIdle() {
        boolean stabilizerOn = prefs.getBoolean("sn", false);
        boolean isReconnectOn = prefs.getBoolean("cl", false);
        boolean autoReconnect = prefs.getBoolean("de", false);
        if (!stabilizerOn && !autoReconnect && !isReconnectOn) {
            stopSelf();
        }
    }

    /**
     * Tells the reconnector log screen, while it listens, that the log has changed.
     */
    public final void updateStatus() {
        if (app.getLogPageShowing()) {
            localBroadcaster.dispatchBroadcast(new Intent("r2"));
        }
    }

    public final void broadcastUpdate() {
        // Sent only while the log page is showing, so nothing is dispatched with no listener.
        if (app.getLogPageShowing()) {
            localBroadcaster.dispatchBroadcast(new Intent("u6"));
        }
    }

    public final void updateAkaWidget() {
        // With "0x" true, no broadcast is sent; otherwise every WidgetAKA instance gets an
        // explicit update broadcast.
        boolean autoUpdate = prefs.getBoolean("0x", true);

        if (autoUpdate) {
            return;
        }

        Intent updateIntent = new Intent(this, WidgetAKA.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName widgetName = new ComponentName(getApplication(), WidgetAKA.class);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetManager.getAppWidgetIds(widgetName));
        sendBroadcast(updateIntent);
    }

    public final void updateFcWidget() {
        // Same rule as updateAkaWidget, applied to WidgetFC.
        boolean autoUpdate = prefs.getBoolean("0x", true);

        if (autoUpdate) {
            return;
        }
        Intent updateIntent = new Intent(this, WidgetFC.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName widgetName = new ComponentName(getApplication(), WidgetFC.class);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetManager.getAppWidgetIds(widgetName));
        sendBroadcast(updateIntent);

    }

    @Override
    public final IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }
}
