/*
 * Runs one of three background jobs for ServiceForeground, picked by the task number. Task 0
 * registers a screen on/off receiver on its own HandlerThread. Task 1 runs a ping loop that
 * watches the active network, counts failed pings, starts connection resets and flips a ping-mode
 * preference after repeated failures. Any other value runs reconnect, which toggles connectivity
 * through a root shell or directly until a network connects, optionally verifies it with a ping,
 * re-enables data, reports the result and shuts the shell down. Both loops store a generation
 * number in the app object and stop once a newer run replaces it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
    /**
     * The owning service. Its preferences, editors, shell streams, flags and threads are read and
     * changed here while other threads may use them too.
     */
    public final ServiceForeground service;
    /**
     * Selects the job in run(): 0 and 1 are special, and every other value leads to reconnect().
     */
    public final int task;

    /**
     * The task number is not checked, so an unexpected value runs reconnect().
     */
    public ConnectionStabilizerTask(ServiceForeground serviceForeground, int task) {
        this.task = task;
        this.service = serviceForeground;
    }

    /**
     * Runs one reconnect session. It toggles connectivity in passes until mobile or Wi-Fi
     * connects, it is stopped, or a newer session starts. It then makes sure connectivity ends up
     * enabled, reports the outcome and tears the root shell down. It returns early, without the
     * final steps, when the shell cannot be started or the generation changes.
     */
    private void reconnect() {
        // This session's generation comes from the stored counter, and the counter is advanced for
        // the next session. Near the int limit it wraps to 0 so that session + 1 cannot overflow.
        // For example, a read of 2146 stores 2147, while a read of 2147483646 stores 0.
        int session = service.prefs.getInt("", 0);
        if (session >= 2147483646) {
            service.reconnectorEditor.putInt("", 0).apply();
        } else {
            service.reconnectorEditor.putInt("", session + 1).apply();
        }
        // Publishing the generation lets earlier sessions still in their loops see a mismatch and
        // return.
        service.app.setReconnectGeneration(session);
        // The root shell is started on SDK M or older, or when the permission named by the stored
        // string is not granted. If startShell then returns false, the session ends before any
        // notification. On newer SDKs with the permission granted, no shell is started here.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                || service.checkCallingOrSelfPermission(service.prefs.getString("", "")) != PackageManager.PERMISSION_GRANTED)
                && !ServiceForeground.startShell(service)) {
            return;
        }
        // This snapshot is used only to decide the initial wait below. The loop takes fresh
        // readings later.
        NetworkInfo mobileInfo = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // waitDelay (default 9000 ms) is the pause after each completed attempt. Every shell-path
        // pass adds 5000 ms to it. retryDelay (default 2000 ms from "cc") is the pause between the
        // two halves of an attempt, and it drops to 100 ms once the shell path has run.
        int waitDelay = service.prefs.getInt("", 9000);
        int retryDelay = service.prefs.getInt("cc", 2000);
        ComponentName receiverComponent = new ComponentName(service.app, ReceiverConnectivityChanged.class);
        // checkedInternet is set under the app object's lock when the connectivity receiver
        // component is enabled. It later decides whether a successful session records
        // elapsedRealtime.
        if (service.app.getPackageManager().getComponentEnabledSetting(receiverComponent) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            SupersonicApp app = service.app;
            synchronized (app) {
                app.checkedInternet = true;
            }
        } else {
            // With the receiver disabled, the flag is cleared and the user is told through the
            // force_connect message before the status refresh.
            service.app.setCheckedInternet(false);
            ServiceForeground.showMessageSync(service, service.getResources().getString(R.string.force_connect));
            service.updateStatus();
        }
        // The opening notification differs only by whether this session is a reset or a reconnect.
        if (service.resetting) {
            ServiceForeground.notifyReconnector(service, service.getString(R.string.resetting),
                    service.getString(R.string.trying_to_reset_data_connection),
                    service.getString(R.string.resetting_connection), true, false, false);
        } else {
            ServiceForeground.notifyReconnector(service, service.getString(R.string.reconnecting),
                    service.getString(R.string.trying_to_reestblish_data_connection),
                    service.getString(R.string.trying_to_get_connected), true, false, false);
        }
        // While still (partly) connected, give the connection some time before toggling
        boolean proceed;
        // A plain reconnect that still sees mobile connected/connecting or Wi-Fi connected waits
        // waitDelay first, so a short drop can recover by itself. If that sleep is interrupted,
        // proceed stays false, the toggling loop is skipped and the session goes straight to the
        // enable and cleanup steps.
        if (!service.resetting && !service.persistent && (mobileInfo != null && mobileInfo.isConnectedOrConnecting()
                || wifiInfo != null && wifiInfo.isConnected())) {
            ServiceForeground.notifyReconnector(service, service.getString(R.string.reconnecting),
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
        // skipCheck forces the first pass to toggle even when a network looks connected, for
        // resets and persistent mode. It is cleared after that first pass.
        boolean skipCheck = service.resetting || service.persistent;
        boolean failed = false;
        // Counts completed attempts across every outer round, including rounds restarted after a
        // failed verification. It goes into broadcasts, notifications and the final message.
        int attempts = 0;
        // Every path ends in the enable/report/teardown section below and returns. The outer loop
        // repeats only to start another toggling round, either after a failed verification or
        // after an interrupted pause.
        outer:
        while (true) {
            // Toggling happens only while no stop was requested, proceed is set and this session
            // is still current. Otherwise control drops to the final section.
            if (!service.stopPingLoop && proceed && session == service.app.getReconnectGeneration()) {
                // When handleAirplaneMode returns true, toggling is skipped and stopPingLoop is
                // set below.
                if (!ServiceForeground.handleAirplaneMode(service)) {
                    NetworkInfo mobile = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifi = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean toggled = false;
                    boolean sleepInterrupted = false;
                    // Each pass of this loop is half an attempt: one with toggled false, then one
                    // with toggled true. After the second half, attempts is increased and the loop
                    // pauses for waitDelay.
                    while (true) {
                        attempt:
                        {
                            // A pass runs while skipCheck is set or neither mobile nor Wi-Fi is
                            // connected. Once stopPingLoop is set, a pass runs only while toggled
                            // is false. When the condition fails, the attempt block is left and
                            // verification follows.
                            if ((skipCheck || (mobile == null || !mobile.isConnected())
                                    && (wifi == null || !wifi.isConnected())) && (!service.stopPingLoop || !toggled)) {
                                if (!ServiceForeground.handleAirplaneMode(service)) {
                                    if (session != service.app.getReconnectGeneration()) {
                                        return;
                                    }
                                    // An interrupt that reaches this check ends the toggling.
                                    if (Thread.interrupted()) {
                                        proceed = false;
                                        break attempt;
                                    }
                                    toggle:
                                    {
                                        try {
                                            // The direct path is used when a plain reconnect has
                                            // autoRetry off, or a reset has retryOnFail off. This
                                            // mirrors the test in the final section. Any other
                                            // case goes through the shell, and each such pass
                                            // lengthens waitDelay by 5000 ms: 9000 becomes 14000,
                                            // then 19000.
                                            if ((service.resetting || !service.autoRetry)
                                                    && (!service.resetting || !service.retryOnFail)) {
                                                service.applyConnectivityChange(toggled);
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
                                                    // The second half writes its shell commands and also
                                                    // calls applyConnectivityChange(true). The first
                                                    // half only writes to the shell.
                                                    if (toggled) {
                                                        service.shellOut.write(new byte[]{});
                                                        service.shellOut.write(new byte[]{});
                                                        service.applyConnectivityChange(true);
                                                    } else {
                                                        service.shellOut.write(new byte[]{});
                                                        service.shellOut.write(new byte[]{});
                                                    }
                                                    service.shellOut.flush();
                                                    // The reader thread waits for shell output. Joining
                                                    // it for at most 20 s bounds each pass whether or
                                                    // not the shell answers.
                                                    waiter = new ShellReaderThread(this, 0);
                                                    waiter.start();
                                                } catch (Exception e) {
                                                    // A write, flush or thread-start failure skips the
                                                    // join and falls into the shell teardown below,
                                                    // which ends the session.
                                                    break shellFailed;
                                                }
                                                try {
                                                    try {
                                                        waiter.join(20000L);
                                                        break shell;
                                                    } catch (InterruptedException e) {
                                                        mobile = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                                        wifi = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                                        if (service.stopPingLoop && service.reconnectThread != null) {
                                                            service.reconnectThread.interrupt();
                                                        }
                                                        retryDelay = 100;
                                                        continue;
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                            // Tears the shell down in order: quit the worker
                                            // looper, send a last write, close the input stream
                                            // and wait for the process. The finally block destroys
                                            // the process, interrupts reconnectThread and asks the
                                            // service to stop the reconnector, even if an earlier
                                            // step threw.
                                            retryDelay = 100;
                                            try {
                                                try {
                                                    if (service.workerHandler != null) {
                                                        service.workerHandler.getLooper().quit();
                                                        service.workerHandler = null;
                                                    }
                                                    service.shellOut.write(new byte[]{});
                                                    service.shellOut.flush();
                                                    service.shellOut.close();
                                                    service.shellProcess.waitFor();
                                                } catch (Exception e) {
                                                } finally {
                                                    Process process = service.shellProcess;
                                                    if (process != null) {
                                                        process.destroy();
                                                    }
                                                    if (service.reconnectThread != null) {
                                                        service.reconnectThread.interrupt();
                                                    }
                                                    ServiceForeground.requestStopReconnector(service);
                                                }
                                                // The shell is gone, so the run ends here as failed.
                                                proceed = false;
                                                failed = true;
                                                break attempt;
                                            } catch (Exception e) {
                                                proceed = false;
                                                failed = true;
                                                break attempt;
                                            }
                                        }
                                        // After a working shell pass, later first halves wait only
                                        // 100 ms. Direct-path passes leave retryDelay unchanged.
                                        retryDelay = 100;
                                    }
                                    // A true-half pass completes an attempt. The UI gets the
                                    // attempt count and reset flag only while the main screen is
                                    // started, then the pass waits waitDelay for the network to
                                    // come up.
                                    if (toggled) {
                                        attempts++;
                                        if (service.app.getMainScreenStarted()) {
                                            service.localBroadcaster.dispatchBroadcast(new Intent("").putExtra("", true)
                                                    .putExtra("", service.resetting).putExtra("", attempts));
                                        }
                                        ServiceForeground.notifyReconnector(service,
                                                service.getString(service.resetting ? R.string.resetting : R.string.reconnecting),
                                                service.getString(R.string.attempt_no) + attempts, "", false, false, false);
                                        try {
                                            Thread.sleep(waitDelay);
                                        } catch (InterruptedException e) {
                                            // An interrupt during this wait is passed on to
                                            // reconnectThread only when a stop was requested;
                                            // otherwise it is ignored.
                                            if (service.stopPingLoop && service.reconnectThread != null) {
                                                service.reconnectThread.interrupt();
                                            }
                                        }
                                        toggled = false;
                                    } else {
                                        try {
                                            // In the pause between halves, an interrupt without a
                                            // stop request sets sleepInterrupted. If the round
                                            // then ends without verification, the outer loop
                                            // starts another round.
                                            Thread.sleep(retryDelay);
                                        } catch (InterruptedException e) {
                                            if (service.stopPingLoop && service.reconnectThread != null) {
                                                service.reconnectThread.interrupt();
                                            } else {
                                                sleepInterrupted = true;
                                            }
                                        }
                                        toggled = true;
                                    }
                                    // Fresh readings feed the connectivity test at the top of the
                                    // next pass.
                                    mobile = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                    wifi = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                    // From the second pass on, a pass runs only while no network
                                    // is connected.
                                    if (skipCheck) {
                                        skipCheck = false;
                                    }
                                    continue;
                                }
                                // handleAirplaneMode returned true inside the loop, so the session
                                // is marked as stopped before leaving the toggling.
                                service.stopPingLoop = true;
                            }
                        }
                        // A newer session may have started during the sleeps. This one then
                        // returns without enabling or tearing anything down.
                        if (session != service.app.getReconnectGeneration()) {
                            return;
                        }
                        // Only a pass that ended connected is verified; an interrupt or error ends the run.
                        if (proceed && service.prefs.getBoolean("8", false)) {
                            ServiceForeground.notifyReconnector(service, service.getString(R.string.checking_the_connection),
                                    service.getString(R.string.performing_additional_check), "", false, false, false);
                            if (!ServiceForeground.pingWithFallback(service)) {
                                ServiceForeground.showMessageSync(service, service.getString(R.string.verification_failed_resetting));
                                ServiceForeground.notifyReconnector(service,
                                        service.resetting ? service.getString(R.string.resetting)
                                        : service.getString(R.string.reconnecting),
                                        service.getString(R.string.attempt_no) + attempts, "", false, false, false);
                                proceed = true;
                                skipCheck = true;
                                continue outer;
                            }
                            // A verified connection sends the same attempt broadcast as a
                            // completed attempt.
                            if (service.app.getMainScreenStarted()) {
                                service.localBroadcaster.dispatchBroadcast(new Intent("").putExtra("", true)
                                        .putExtra("", service.resetting).putExtra("", attempts));
                            }
                        } else if (sleepInterrupted) {
                            continue outer;
                        }
                        // Clearing proceed makes the next outer iteration skip toggling and go
                        // straight to the final section.
                        proceed = false;
                        continue outer;
                    }
                }
                service.stopPingLoop = true;
            }
            // A stale session ends here through break, so the enable, report and teardown steps
            // below are not run.
            if (session != service.app.getReconnectGeneration()) {
                break;
            }
            // Make sure data ends up enabled
            try {
                // Data is re-enabled through the shell in the same cases that toggled through it,
                // waiting at most 5 s for the reader thread. If the shell write fails, the shell
                // is torn down as in the loop, but failed is not set. In the other cases the
                // direct change is applied.
                if (!service.resetting && service.autoRetry || service.resetting && service.retryOnFail) {
                    try {
                        service.shellOut.write(new byte[]{});
                        service.shellOut.write(new byte[]{});
                        service.applyConnectivityChange(true);
                        service.shellOut.flush();
                        Thread waiter = new ShellReaderThread(this, 1);
                        waiter.start();
                        try {
                            waiter.join(5000L);
                        } catch (InterruptedException e) {
                        }
                    } catch (Exception e) {
                        try {
                            if (service.workerHandler != null) {
                                service.workerHandler.getLooper().quit();
                                service.workerHandler = null;
                            }
                            service.shellOut.write(new byte[]{});
                            service.shellOut.flush();
                            service.shellOut.close();
                            service.shellProcess.waitFor();
                        } catch (Exception closeError) {
                        } finally {
                            Process process = service.shellProcess;
                            if (process != null) {
                                process.destroy();
                            }
                            if (service.reconnectThread != null) {
                                service.reconnectThread.interrupt();
                            }
                            ServiceForeground.requestStopReconnector(service);
                        }
                    }
                } else {
                    service.applyConnectivityChange(true);
                }
            } catch (Exception e) {
                // Only an exception that escapes the enable step as a whole marks the session as
                // failed here.
                failed = true;
            }
            // The false extra tells a started main screen that the session has ended.
            if (service.app.getMainScreenStarted()) {
                service.localBroadcaster.dispatchBroadcast(new Intent("").putExtra("", false));
            }
            // Success is reported for any session that did not fail, including one that ended
            // through a stop request. The last two notification flags come from preferences "9"
            // and "5".
            if (!failed) {
                if (service.resetting) {
                    ServiceForeground.notifyReconnector(service, service.getString(R.string.reset_successfully),
                            service.getString(R.string.connection_was_successfully_reset),
                            service.getString(R.string.connection_reset), true, service.prefs.getBoolean("9", false),
                            service.prefs.getBoolean("5", false));
                } else {
                    ServiceForeground.notifyReconnector(service, service.getString(R.string.reconnected_successfully),
                            service.getString(R.string.dropped_connection_was_successfully_reestablished),
                            service.getString(R.string.we_er_back_online), true, service.prefs.getBoolean("9", false),
                            service.prefs.getBoolean("5", false));
                }
                // For plain reconnects the message shows whether a stop request ended the session.
                // Statistics are updated only for reconnects that finished without a stop.
                if (service.resetting) {
                    ServiceForeground.showMessageSync(service, service.getString(R.string.connection_reset));
                } else if (service.stopPingLoop) {
                    ServiceForeground.showMessageSync(service, service.getString(R.string.reconnection_aborted));
                } else {
                    if (service.app.getCheckedInternet()) {
                        // The elapsedRealtime stamp is stored only when checkedInternet was set at
                        // the start of the session.
                        service.reconnectorEditor.putLong("", SystemClock.elapsedRealtime());
                    }
                    try {
                        // SharedPreferences.getInt throws ClassCastException when the stored value
                        // is not an int. The counter then restarts at 1, and the finally block
                        // applies the edits either way.
                        service.reconnectorEditor.putInt("", service.prefs.getInt("", 0) + 1);
                    } catch (Exception e) {
                        service.reconnectorEditor.putInt("", 1);
                    } finally {
                        service.reconnectorEditor.apply();
                    }
                    // The plural form is chosen by the attempt count, for example three attempts
                    // use the quantity 3. A session that never completed an attempt shows the
                    // plain connected message.
                    ServiceForeground.showMessageSync(service,
                            attempts > 0
                            ? service.getResources()
                            .getQuantityString(R.plurals.connected_in_x_attempts, attempts, attempts)
                            : service.getString(R.string.connected));
                }
            }
            // Shut the root shell down
            try {
                if (service.workerHandler != null) {
                    service.workerHandler.getLooper().quit();
                    service.workerHandler = null;
                }
                service.shellOut.write(new byte[]{});
                service.shellOut.flush();
                service.shellOut.close();
                service.shellIn.close();
                service.shellProcess.waitFor();
            } catch (Exception e) {
            } finally {
                Process process = service.shellProcess;
                if (process != null) {
                    process.destroy();
                }
            }
            // Clearing the stop flag lets the next session pass the check at the top of the
            // toggling loop.
            if (service.stopPingLoop) {
                service.stopPingLoop = false;
            }
            ServiceForeground.requestStopReconnector(service);
            return;
        }
    }

    /**
     * Dispatches on task. Both 0 and 1 return when done, and every other value runs reconnect().
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (task) {
            case 0: {
                // Screen on/off broadcasts are delivered to a receiver built with 5 and this task.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.SCREEN_OFF");
                intentFilter.addAction("android.intent.action.SCREEN_ON");
                service.receiver = new MultiTypeReceiver(5, this);
                // The receiver runs on its own HandlerThread. The service keeps both the receiver
                // and that thread in its fields.
                HandlerThread handlerThread = new HandlerThread("");
                handlerThread.start();
                service.receiverThread = handlerThread;
                service.registerReceiver(service.receiver, intentFilter, null, new Handler(handlerThread.getLooper()));
                return;
            }

            case 1: {
                // The pinger generation works like the reconnect one, except that it wraps only at
                // Integer.MAX_VALUE. A read of 41 stores 42, and this loop runs as 41.
                int session = service.prefs.getInt("", 0);
                if (session == Integer.MAX_VALUE) {
                    service.prefsEditor.putInt("", 0).apply();
                } else {
                    service.prefsEditor.putInt("", session + 1).apply();
                }
                service.app.setPingerGeneration(session);
                // The service name "connectivity" is the platform's connectivity service. If it is
                // unavailable, the task returns without pinging.
                ConnectivityManager cm = (ConnectivityManager) service.getSystemService("connectivity");
                if (cm != null) {
                    // failureCount adds up failed pings and moves the ping mode at 9. resetCount
                    // counts resets since the last good ping and aborts at 6. connected starts
                    // true so that the first offline check logs and notifies once.
                    int failureCount = 0;
                    int resetCount = 0;
                    boolean connected = true;
                    // The loop ends when the thread is interrupted, the stabilizer stops running,
                    // or a newer pinger generation starts. Every sleep below also returns on
                    // interrupt.
                    while (!Thread.interrupted() && service.app.getStabilizerRunning()
                            && session == service.app.getPingerGeneration()) {
                        boolean pendingReconnect;
                        // The pending flag is read under the service lock. Each writer of that
                        // flag is expected to hold the same lock.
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
                        // Being offline or force-stopped is handled by polling every 5 s. The
                        // waiting log, notification, broadcast and widget update happen only on
                        // the change from connected to offline.
                        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                        if (service.app.getForceStopped() || activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            if (connected) {
                                service.logEvent(service.getString(R.string.waiting_for_connection), true);
                                service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                        service.getString(R.string.waiting_for_connection), false, 3, "");
                                service.broadcastUpdate();
                                // retryCount holds the last state number sent to the notification,
                                // so later updates can skip repeats.
                                service.retryCount = 3;
                                if (service.app.getMainScreenStarted()) {
                                    service.localBroadcaster.dispatchBroadcast(new Intent("").putExtra("", true).putExtra("", true));
                                }
                                service.app.setPingerWaiting(true);
                                service.updateAkaWidget();
                                connected = false;
                            }
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                return;
                            }
                        } else {
                            // On the change back to connected, the waiting state is cleared and
                            // the stabilizing notification is restored.
                            if (!connected) {
                                service.updateStabilizerNotification(service.getString(R.string.stabilizing_connection),
                                        service.getString(R.string.auto_pinger) + " | " + service.getString(R.string.boosting),
                                        false, 0, service.getString(R.string.stabilizing));
                                service.app.setPingerWaiting(false);
                                service.updateAkaWidget();
                                if (service.app.getMainScreenStarted()) {
                                    service.localBroadcaster.dispatchBroadcast(new Intent("").putExtra("", true).putExtra("", true));
                                }
                                service.logEvent(service.getString(R.string.connected), true);
                                service.broadcastUpdate();
                                service.retryCount = 0;
                                connected = true;
                            }
                            check:
                            {
                                // A failed ping counts only if the network still reports
                                // connected. A ping that failed because the network dropped adds
                                // nothing here, and the next iteration sees the disconnection.
                                if (!ServiceForeground.pingFallbackQuiet(service)) {
                                    NetworkInfo activeNetworkInfo2 = cm.getActiveNetworkInfo();
                                    if (!service.app.getForceStopped() && activeNetworkInfo2 != null
                                            && activeNetworkInfo2.isConnected()) {
                                        // With alerts on, every failure updates the notification
                                        // with the timestamp. Without alerts, the notification
                                        // changes only when the state number changes.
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
                                        // The first failure is applied only at the end of this
                                        // branch, because the retry paths below set failureCount
                                        // themselves.
                                        int nextFailureCount = failureCount + 1;
                                        // Without the permission, or when force-stopped, one
                                        // failure counts as 1 and nothing is retried.
                                        if (service.hasPermission && !service.app.getForceStopped()) {
                                            // Retry the ping once more before counting the failure
                                            if (ServiceForeground.pingFallbackQuiet(service)) {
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
                                            if (!service.app.getForceStopped() && activeNetworkInfo3 != null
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
                                                // Two failed pings add 2 in one step. If the network
                                                // dropped in between, only the deferred 1 is added.
                                                failureCount = failureCount + 2;
                                                // A third ping that succeeds still clears both
                                                // counters, as the second ping does.
                                                if (ServiceForeground.pingFallbackQuiet(service)) {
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
                                                // A reset is considered only when the active
                                                // connection is mobile. On another type the check
                                                // ends with the 2 already added.
                                                NetworkInfo activeNetworkInfo4 = cm.getActiveNetworkInfo();
                                                if (!service.app.getForceStopped() && activeNetworkInfo4 != null
                                                        && activeNetworkInfo4.isConnected()
                                                        && activeNetworkInfo4.getType() == ConnectivityManager.TYPE_MOBILE) {
                                                    // Mobile data still fails: reset the connection
                                                    reset:
                                                    {
                                                        try {
                                                            // After 2 s, mobile data is checked again. If it is
                                                            // gone or the app was force-stopped, the reset is
                                                            // skipped, but the failure is still counted below.
                                                            Thread.sleep(2000L);
                                                            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                                                            if (mobileNetworkInfo == null || !mobileNetworkInfo.isConnected()
                                                                    || service.app.getForceStopped()) {
                                                                service.logEvent(service.getString(R.string.ping_failed), false);
                                                                break reset;
                                                            }
                                                            // Six resets without a successful ping in between
                                                            // stop the stabilizer instead of starting a seventh.
                                                            // The 300 ms pauses spread out the logged steps.
                                                            if (resetCount >= 6) {
                                                                Thread.sleep(300L);
                                                                service.logEvent(service.getString(R.string.too_many_resets), true);
                                                                service.broadcastUpdate();
                                                                service.app.setPingerAborted(true);
                                                                if (service.app.getMainScreenStarted()) {
                                                                    service.localBroadcaster.dispatchBroadcast(new Intent("").putExtra("", true)
                                                                            .putExtra("", true));
                                                                }
                                                                Thread.sleep(300L);
                                                                service.logEvent(service.getString(R.string.aborting), true);
                                                                // The first put is written together with the second
                                                                // by its apply, because an editor keeps puts until
                                                                // apply.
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
                                                            // The reset is requested by starting
                                                            // ServiceForeground with two boolean extras.
                                                            // resetCount grows only if startService did not
                                                            // throw.
                                                            Intent intent = new Intent(service.app, ServiceForeground.class).putExtra("", true);
                                                            intent.putExtra("", true);
                                                            service.startService(intent);
                                                            service.logEvent(service.getString(R.string.resetting), true);
                                                            // This put is written by the apply a few lines
                                                            // below.
                                                            service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1);
                                                            resetCount++;
                                                        } catch (Exception e) {
                                                            service.logEvent(service.getString(R.string.reset_failed), true);
                                                        }
                                                    }
                                                    service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1);
                                                    service.prefsEditor.putInt("", service.prefs.getInt("", 0) + 1).apply();
                                                    service.broadcastUpdate();
                                                    // A round that reaches the reset stage adds 3 in
                                                    // all. Three such rounds reach 9 and switch the ping
                                                    // mode.
                                                    failureCount++;
                                                }
                                                break check;
                                            }
                                        }
                                        // The deferred first failure is applied when there was no
                                        // retry, or when the network dropped before the second
                                        // count.
                                        failureCount = nextFailureCount;
                                    }
                                } else {
                                    // A successful ping resets both counters and records a success
                                    // in preference "hh".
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
                                // The pause between pings is a stored number of seconds, 4 by
                                // default.
                                Thread.sleep(service.prefs.getInt("", 4) * 1000L);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        // The threshold is checked after both branches. Offline polling leaves
                        // failureCount unchanged, so it cannot trigger the switch by itself.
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
                // reconnect() runs on the calling thread and returns once the session has ended.
                reconnect();
        }
    }
}
