package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.talnetor.R;
import com.talnetor.ReceiverConnectivityChanged;
import com.talnetor.ServiceForeground;
import com.talnetor.SupersonicApp;

/**
 * Background work of {@link ServiceForeground}: task 0 registers the screen receiver,
 * task 1 runs the stabilizer loop, any other value runs a reconnect.
 */
public final class ConnectionStabilizerTask implements Runnable {
    public final ServiceForeground service;
    public final int task;

    public ConnectionStabilizerTask(ServiceForeground serviceForeground, int task) {
        this.task = task;
        this.service = serviceForeground;
    }

    private void reconnect() {
        int session = service.prefs.getInt("", 0);
        if (session >= 2147483646) {
            service.settingsEditor.putInt("", 0).apply();
        } else {
            service.settingsEditor.putInt("", session + 1).apply();
        }
        service.app.setReconnectSession(session);
        if ((Build.VERSION.SDK_INT <= 23
                || service.checkCallingOrSelfPermission(service.prefs.getString("", "")) != 0)
                && !ServiceForeground.hasRoot(service)) {
            return;
        }
        NetworkInfo mobileInfo = service.connectivityManager.getNetworkInfo(0);
        NetworkInfo wifiInfo = service.connectivityManager.getNetworkInfo(1);
        int waitDelay = service.prefs.getInt("", 9000);
        int retryDelay = service.prefs.getInt("cc", 2000);
        ComponentName receiverComponent = new ComponentName(service.app, ReceiverConnectivityChanged.class);
        if (service.app.getPackageManager().getComponentEnabledSetting(receiverComponent) == 1) {
            SupersonicApp app = service.app;
            synchronized (app) {
                app.reconnectPending = true;
            }
        } else {
            service.app.setAutoReconnect(false);
            ServiceForeground.postStatus(service, service.getResources().getString(R.string.force_connect));
            service.updateStatus();
        }
        if (service.resetting) {
            ServiceForeground.showNotification(service, service.getString(R.string.resetting),
                    service.getString(R.string.trying_to_reset_data_connection),
                    service.getString(R.string.resetting_connection), true, false, false);
        } else {
            ServiceForeground.showNotification(service, service.getString(R.string.reconnecting),
                    service.getString(R.string.trying_to_reestblish_data_connection),
                    service.getString(R.string.trying_to_get_connected), true, false, false);
        }
        // While still (partly) connected, give the connection some time before toggling
        boolean proceed;
        if (!service.resetting && !service.forceReconnect && (mobileInfo != null && mobileInfo.isConnectedOrConnecting()
                || wifiInfo != null && wifiInfo.isConnected())) {
            ServiceForeground.showNotification(service, service.getString(R.string.reconnecting),
                    service.getString(R.string.waiting_for_connection), "", false, false, false);
            proceed = false;
            try {
                Thread.sleep(waitDelay);
                proceed = true;
            } catch (InterruptedException e) {
            }
        } else {
            proceed = true;
        }
        boolean skipCheck = service.resetting || service.forceReconnect;
        boolean failed = false;
        int attempts = 0;
        outer:
        while (true) {
            if (!service.aborted && proceed && session == service.app.getReconnectSession()) {
                if (!ServiceForeground.isAbortRequested(service)) {
                    NetworkInfo mobile = service.connectivityManager.getNetworkInfo(0);
                    NetworkInfo wifi = service.connectivityManager.getNetworkInfo(1);
                    boolean toggled = false;
                    boolean sleepInterrupted = false;
                    while (true) {
                        attempt:
                        {
                            if ((skipCheck || (mobile == null || !mobile.isConnected())
                                    && (wifi == null || !wifi.isConnected())) && (!service.aborted || !toggled)) {
                                if (!ServiceForeground.isAbortRequested(service)) {
                                    if (session != service.app.getReconnectSession()) {
                                        return;
                                    }
                                    if (Thread.interrupted()) {
                                        continue;
                                    }
                                    toggle:
                                    {
                                        try {
                                            if ((service.resetting || !service.rootReconnect)
                                                    && (!service.resetting || !service.rootReset)) {
                                                service.setDataEnabled(toggled);
                                                break toggle;
                                            }
                                            waitDelay += 5000;
                                        } catch (Exception e) {
                                            proceed = false;
                                            failed = true;
                                            break attempt;
                                        }
                                        // Toggle through the root shell
                                        shell:
                                        {
                                            shellFailed:
                                            {
                                                Thread waiter;
                                                try {
                                                    if (toggled) {
                                                        service.shellStdin.write(new byte[]{});
                                                        service.shellStdin.write(new byte[]{});
                                                        service.setDataEnabled(true);
                                                    } else {
                                                        service.shellStdin.write(new byte[]{});
                                                        service.shellStdin.write(new byte[]{});
                                                    }
                                                    service.shellStdin.flush();
                                                    waiter = new ShellReaderThread(this, 0);
                                                    waiter.start();
                                                } catch (Exception e) {
                                                    break shellFailed;
                                                }
                                                try {
                                                    try {
                                                        waiter.join(20000L);
                                                        break shell;
                                                    } catch (InterruptedException e) {
                                                        mobile = service.connectivityManager.getNetworkInfo(0);
                                                        wifi = service.connectivityManager.getNetworkInfo(1);
                                                        if (service.aborted && service.workerThread != null) {
                                                            service.workerThread.interrupt();
                                                        }
                                                        retryDelay = 100;
                                                        continue;
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                            retryDelay = 100;
                                            try {
                                                try {
                                                    if (service.shellHandler != null) {
                                                        service.shellHandler.getLooper().quit();
                                                        service.shellHandler = null;
                                                    }
                                                    service.shellStdin.write(new byte[]{});
                                                    service.shellStdin.flush();
                                                    service.shellStdin.close();
                                                    service.shellProcess.waitFor();
                                                } catch (Exception e) {
                                                } finally {
                                                    Process process = service.shellProcess;
                                                    if (process != null) {
                                                        process.destroy();
                                                    }
                                                    if (service.workerThread != null) {
                                                        service.workerThread.interrupt();
                                                    }
                                                    ServiceForeground.finishReconnect(service);
                                                }
                                            } catch (Exception e) {
                                                proceed = false;
                                                failed = true;
                                                break attempt;
                                            }
                                        }
                                        retryDelay = 100;
                                    }
                                    if (toggled) {
                                        attempts++;
                                        if (service.app.hasListeners()) {
                                            service.localBroadcaster.sendBroadcast(new Intent("").putExtra("", true)
                                                    .putExtra("", service.resetting).putExtra("", attempts));
                                        }
                                        ServiceForeground.showNotification(service,
                                                service.getString(service.resetting ? R.string.resetting : R.string.reconnecting),
                                                service.getString(R.string.attempt_no) + attempts, "", false, false, false);
                                        try {
                                            Thread.sleep(waitDelay);
                                        } catch (InterruptedException e) {
                                            if (service.aborted && service.workerThread != null) {
                                                service.workerThread.interrupt();
                                            }
                                        }
                                        toggled = false;
                                    } else {
                                        try {
                                            Thread.sleep(retryDelay);
                                        } catch (InterruptedException e) {
                                            if (service.aborted && service.workerThread != null) {
                                                service.workerThread.interrupt();
                                            } else {
                                                sleepInterrupted = true;
                                            }
                                        }
                                        toggled = true;
                                    }
                                    mobile = service.connectivityManager.getNetworkInfo(0);
                                    wifi = service.connectivityManager.getNetworkInfo(1);
                                    if (skipCheck) {
                                        skipCheck = false;
                                    }
                                    continue;
                                }
                                service.aborted = true;
                            }
                        }
                        if (session != service.app.getReconnectSession()) {
                            return;
                        }
                        if (service.prefs.getBoolean("8", false)) {
                            ServiceForeground.showNotification(service, service.getString(R.string.checking_the_connection),
                                    service.getString(R.string.performing_additional_check), "", false, false, false);
                            if (!ServiceForeground.verifyConnection(service)) {
                                ServiceForeground.postStatus(service, service.getString(R.string.verification_failed_resetting));
                                ServiceForeground.showNotification(service,
                                        service.resetting ? service.getString(R.string.resetting)
                                        : service.getString(R.string.reconnecting),
                                        service.getString(R.string.attempt_no) + attempts, "", false, false, false);
                                proceed = true;
                                skipCheck = true;
                                continue outer;
                            }
                            if (service.app.hasListeners()) {
                                service.localBroadcaster.sendBroadcast(new Intent("").putExtra("", true)
                                        .putExtra("", service.resetting).putExtra("", attempts));
                            }
                        } else if (sleepInterrupted) {
                            continue outer;
                        }
                        proceed = false;
                        continue outer;
                    }
                }
                service.aborted = true;
            }
            if (session != service.app.getReconnectSession()) {
                break;
            }
            // Make sure data ends up enabled
            try {
                if (!service.resetting && service.rootReconnect || service.resetting && service.rootReset) {
                    try {
                        service.shellStdin.write(new byte[]{});
                        service.shellStdin.write(new byte[]{});
                        service.setDataEnabled(true);
                        service.shellStdin.flush();
                        Thread waiter = new ShellReaderThread(this, 1);
                        waiter.start();
                        try {
                            waiter.join(5000L);
                        } catch (InterruptedException e) {
                        }
                    } catch (Exception e) {
                        try {
                            if (service.shellHandler != null) {
                                service.shellHandler.getLooper().quit();
                                service.shellHandler = null;
                            }
                            service.shellStdin.write(new byte[]{});
                            service.shellStdin.flush();
                            service.shellStdin.close();
                            service.shellProcess.waitFor();
                        } catch (Exception closeError) {
                        } finally {
                            Process process = service.shellProcess;
                            if (process != null) {
                                process.destroy();
                            }
                            if (service.workerThread != null) {
                                service.workerThread.interrupt();
                            }
                            ServiceForeground.finishReconnect(service);
                        }
                    }
                } else {
                    service.setDataEnabled(true);
                }
            } catch (Exception e) {
                failed = true;
            }
            if (service.app.hasListeners()) {
                service.localBroadcaster.sendBroadcast(new Intent("").putExtra("", false));
            }
            if (!failed) {
                if (service.resetting) {
                    ServiceForeground.showNotification(service, service.getString(R.string.reset_successfully),
                            service.getString(R.string.connection_was_successfully_reset),
                            service.getString(R.string.connection_reset), true, service.prefs.getBoolean("9", false),
                            service.prefs.getBoolean("5", false));
                } else {
                    ServiceForeground.showNotification(service, service.getString(R.string.reconnected_successfully),
                            service.getString(R.string.dropped_connection_was_successfully_reestablished),
                            service.getString(R.string.we_er_back_online), true, service.prefs.getBoolean("9", false),
                            service.prefs.getBoolean("5", false));
                }
                if (service.resetting) {
                    ServiceForeground.postStatus(service, service.getString(R.string.connection_reset));
                } else if (service.aborted) {
                    ServiceForeground.postStatus(service, service.getString(R.string.reconnection_aborted));
                } else {
                    if (service.app.shouldTrackUptime()) {
                        service.settingsEditor.putLong("", SystemClock.elapsedRealtime());
                    }
                    try {
                        service.settingsEditor.putInt("", service.prefs.getInt("", 0) + 1);
                    } catch (Exception e) {
                        service.settingsEditor.putInt("", 1);
                    } finally {
                        service.settingsEditor.apply();
                    }
                    ServiceForeground.postStatus(service,
                            attempts > 0
                            ? service.getResources()
                            .getQuantityString(R.plurals.connected_in_x_attempts, attempts, attempts)
                            : service.getString(R.string.connected));
                }
            }
            // Shut the root shell down
            try {
                if (service.shellHandler != null) {
                    service.shellHandler.getLooper().quit();
                    service.shellHandler = null;
                }
                service.shellStdin.write(new byte[]{});
                service.shellStdin.flush();
                service.shellStdin.close();
                service.shellReader.close();
                service.shellProcess.waitFor();
            } catch (Exception e) {
            } finally {
                Process process = service.shellProcess;
                if (process != null) {
                    process.destroy();
                }
            }
            if (service.aborted) {
                service.aborted = false;
            }
            ServiceForeground.finishReconnect(service);
            return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (task) {
            case 0: {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.SCREEN_OFF");
                intentFilter.addAction("android.intent.action.SCREEN_ON");
                service.receiver = new MultiTypeReceiver(5, this);
                HandlerThread handlerThread = new HandlerThread("");
                handlerThread.start();
                service.registerReceiver(service.receiver, intentFilter, null, new Handler(handlerThread.getLooper()));
                return;
            }

            case 1: {
                int task = service.prefs.getInt("", 0);
                if (task == Integer.MAX_VALUE) {
                    service.prefsEditor.putInt("", 0).apply();
                } else {
                    service.prefsEditor.putInt("", task + 1).apply();
                }
                service.app.setStabilizerSession(task);
                ConnectivityManager cm = (ConnectivityManager) service.getSystemService("connectivity");
                if (cm != null) {
                    int failureCount = 0;
                    int resetCount = 0;
                    boolean connected = true;
                    while (!Thread.interrupted() && service.app.isStabilizerEnabled()
                            && task == service.app.getStabilizerSession()) {
                        boolean pendingReconnect;
                        synchronized (service.lock) {
                            pendingReconnect = service.pendingRestore;
                        }
                        // Sleep until woken up while a restore is pending
                        while (pendingReconnect) {
                            try {
                                synchronized (service.lock) {
                                    service.prefsEditor.putBoolean("", true).apply();
                                    service.pendingReconnect = false;
                                }
                                service.logEvent(service.getString(R.string.sleeping), true);

                                Thread.sleep(Long.MAX_VALUE);
                            } catch (InterruptedException e) {
                                synchronized (service.lock) {
                                    service.prefsEditor.putBoolean("", false).apply();
                                    pendingReconnect = service.pendingRestore;
                                    if (pendingReconnect) {
                                        return;
                                    }
                                    service.logEvent(service.getString(R.string.resumed), true);
                                }
                            }
                            service.broadcastUpdate();
                        }
                        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                        if (service.app.isSuspended() || activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            if (connected) {
                                service.logEvent(service.getString(R.string.waiting_for_connection), true);
                                service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                        service.getString(R.string.waiting_for_connection), false, 3, "");
                                service.broadcastUpdate();
                                service.retryCount = 3;
                                if (service.app.hasListeners()) {
                                    service.localBroadcaster.sendBroadcast(new Intent("").putExtra("", true).putExtra("", true));
                                }
                                service.app.setWaitingForConnection(true);
                                service.updateAkaWidget();
                                connected = false;
                            }
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                return;
                            }
                        } else {
                            if (!connected) {
                                service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                        service.getString(R.string.auto_pinger) + " | " + service.getString(R.string.boosting),
                                        false, 0, service.getString(R.string.stabilizing));
                                service.app.setWaitingForConnection(false);
                                service.updateAkaWidget();
                                if (service.app.hasListeners()) {
                                    service.localBroadcaster.sendBroadcast(new Intent("").putExtra("", true).putExtra("", true));
                                }
                                service.logEvent(service.getString(R.string.connected), true);
                                service.broadcastUpdate();
                                service.retryCount = 0;
                                connected = true;
                            }
                            check:
                            {
                                if (!ServiceForeground.ping(service)) {
                                    NetworkInfo activeNetworkInfo2 = cm.getActiveNetworkInfo();
                                    if (!service.app.isSuspended() && activeNetworkInfo2 != null
                                            && activeNetworkInfo2.isConnected()) {
                                        if (service.alertsEnabled) {
                                            service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                    service.timestamp + service.getString(R.string.arrow)
                                                    + service.getString(R.string.ping_failed), false, 2, "");
                                        } else if (service.retryCount != 2) {
                                            service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                    service.getString(R.string.auto_pinger) + " | "
                                                    + service.getString(R.string.ping_failed), false, 2, "");
                                        }
                                        service.retryCount = 2;
                                        service.logEvent(service.getString(R.string.ping_failed), false);
                                        service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1)
                                                .putInt("", service.prefs.getInt("", 0) + 1).apply();
                                        service.broadcastUpdate();
                                        int nextFailureCount = failureCount + 1;
                                        if (service.hasPermission && !service.app.isSuspended()) {
                                            // Retry the ping once more before counting the failure
                                            if (ServiceForeground.ping(service)) {
                                                if (service.alertsEnabled) {
                                                    service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                            service.timestamp + service.getString(R.string.arrow)
                                                            + service.getString(R.string.ping_successful), false, 1, "");
                                                } else if (service.retryCount != 1) {
                                                    service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                            service.getString(R.string.auto_pinger) + " | "
                                                            + service.getString(R.string.boosting), false, 1, "");
                                                }
                                                service.retryCount = 1;
                                                service.prefsEditor.putInt("hh", service.prefs.getInt("hh", 0) + 1)
                                                        .putInt("", service.prefs.getInt("", 0) + 1).apply();
                                                service.logEvent(service.getString(R.string.recovered), false);
                                                service.broadcastUpdate();
                                                failureCount = 0;
                                                resetCount = 0;
                                                break check;
                                            }
                                            NetworkInfo activeNetworkInfo3 = cm.getActiveNetworkInfo();
                                            if (!service.app.isSuspended() && activeNetworkInfo3 != null
                                                    && activeNetworkInfo3.isConnected()) {
                                                if (service.alertsEnabled) {
                                                    service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                            service.timestamp + service.getString(R.string.arrow)
                                                            + service.getString(R.string.ping_failed), false, 2, "");
                                                } else if (service.retryCount != 2) {
                                                    service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                            service.getString(R.string.auto_pinger) + " | "
                                                            + service.getString(R.string.ping_failed), false, 2, "");
                                                }
                                                service.retryCount = 2;
                                                service.logEvent(service.getString(R.string.ping_failed), false);
                                                service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1)
                                                        .putInt("", service.prefs.getInt("", 0) + 1).apply();
                                                service.broadcastUpdate();
                                                failureCount = (short) (failureCount + 2);
                                                if (ServiceForeground.ping(service)) {
                                                    if (service.alertsEnabled) {
                                                        service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                                service.timestamp + service.getString(R.string.arrow)
                                                                + service.getString(R.string.ping_successful), false, 1, "");
                                                    } else if (service.retryCount != 1) {
                                                        service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                                service.getString(R.string.auto_pinger) + " | "
                                                                + service.getString(R.string.boosting), false, 1, "");
                                                    }
                                                    service.retryCount = 1;
                                                    service.prefsEditor.putInt("hh", service.prefs.getInt("hh", 0) + 1);
                                                    service.logEvent(service.getString(R.string.recovered), false);
                                                    service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1).apply();
                                                    service.broadcastUpdate();
                                                    failureCount = 0;
                                                    resetCount = 0;
                                                    break check;
                                                }
                                                NetworkInfo activeNetworkInfo4 = cm.getActiveNetworkInfo();
                                                if (!service.app.isSuspended() && activeNetworkInfo4 != null
                                                        && activeNetworkInfo4.isConnected()
                                                        && activeNetworkInfo4.getType() == 0) {
                                                    // Mobile data still fails: reset the connection
                                                    reset:
                                                    {
                                                        try {
                                                            Thread.sleep(2000L);
                                                            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(0);

                                                            if (mobileNetworkInfo == null || !mobileNetworkInfo.isConnected()
                                                                    || service.app.isSuspended()) {
                                                                service.logEvent(service.getString(R.string.ping_failed), false);
                                                                break reset;
                                                            }
                                                            if (resetCount >= 6) {
                                                                Thread.sleep(300L);
                                                                service.logEvent(service.getString(R.string.too_many_resets), true);
                                                                service.broadcastUpdate();
                                                                service.app.setResetLimitReached(true);
                                                                if (service.app.hasListeners()) {
                                                                    service.localBroadcaster.sendBroadcast(new Intent("").putExtra("", true)
                                                                            .putExtra("", true));
                                                                }
                                                                Thread.sleep(300L);
                                                                service.logEvent(service.getString(R.string.aborting), true);
                                                                service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1);
                                                                service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1).apply();
                                                                service.broadcastUpdate();
                                                                service.stopStabilizer();
                                                                return;
                                                            }
                                                        } catch (InterruptedException e) {
                                                            return;
                                                        }
                                                        try {
                                                            Intent intent = new Intent(service.app, ServiceForeground.class).putExtra("", true);
                                                            intent.putExtra("", true);
                                                            service.startService(intent);
                                                            service.logEvent(service.getString(R.string.resetting), true);
                                                            service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1);
                                                            resetCount++;
                                                        } catch (Exception e) {
                                                            service.logEvent(service.getString(R.string.reset_failed), true);
                                                        }
                                                    }
                                                    service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1);
                                                    service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1).apply();
                                                    service.broadcastUpdate();
                                                    failureCount++;
                                                }
                                                break check;
                                            }
                                        }
                                        failureCount = nextFailureCount;
                                    }
                                } else {
                                    if (service.alertsEnabled) {
                                        service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                service.timestamp + service.getString(R.string.arrow)
                                                + service.getString(R.string.ping_successful), false, 1, "");
                                    } else if (service.retryCount != 1) {
                                        service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                                service.getString(R.string.auto_pinger) + " | "
                                                + service.getString(R.string.boosting), false, 1, "");
                                    }
                                    service.retryCount = 1;
                                    service.logEvent(service.getString(R.string.ping_successful), false);
                                    service.prefsEditor.putInt("hh", service.prefs.getInt("hh", 0) + 1)
                                            .putInt("", service.prefs.getInt("", 0) + 1).apply();
                                    service.broadcastUpdate();
                                    failureCount = 0;
                                    resetCount = 0;
                                }
                            }
                            try {
                                Thread.sleep(service.prefs.getInt("", 4) * 1000L);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        if (failureCount < 9) {
                            continue;
                        }
                        // Too many failures in a row: switch the ping mode
                        service.prefsEditor.putBoolean("", !service.prefs.getBoolean("", false)).apply();
                        try {
                            Thread.sleep(300L);
                            service.logEvent(service.getString(R.string.too_many_failures), true);
                            service.broadcastUpdate();
                            Thread.sleep(300L);
                            service.logEvent(service.getString(R.string.ping_switched), true);
                            service.broadcastUpdate();
                            Thread.sleep(300L);
                            failureCount = 0;
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    return;
                }
                return;
            }

            default:
                reconnect();
        }
    }
}
