/*
 * Drives ServiceForeground and ServiceReconnect under Robolectric with start intents carrying
 * boolean extras. It then checks the notification, the shared prefs the services write and the
 * worker threads they spawn. The first start builds the service and later starts reuse the same
 * controller, so a stop extra reaches the instance that is running. The background loops run on
 * real threads, so the tests poll with await, and the @After hook interrupts and joins whatever
 * monitor or reconnect thread is left. Connection loss is simulated through the shadowed
 * ConnectivityManager, and the pinger and reconnector logs are read back from numbered prefs.
 */
package com.talnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** ServiceForeground's stabilizer, reconnector and auto reconnector, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Robolectric's application, cast to the app class so the tests can read its prefs and running
     * flags directly.
     */
    private final SupersonicApp app = (SupersonicApp) RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private ServiceController<ServiceForeground> controller;

    /**
     * Runs before every test so each ping and check targets this machine; a test that needs
     * another host overwrites the property after this.
     */
    @Before
    public void localTargets() {
        // Every built-in ping host and check URL points at this machine.
        System.setProperty(ServiceForeground.HOST_PROPERTY, "127.0.0.1");
    }

    @After
    public void stopThreads() throws InterruptedException {
        // Tests that never started ServiceForeground leave controller null and skip this. The
        // threads outlive the test method, so each one is interrupted and given up to 5 s to end.
        if (controller != null) {
            ServiceForeground service = controller.get();
            // Either thread may be null when its mode never ran, hence the check below.
            for (Thread thread : new Thread[] {service.monitorThread, service.reconnectThread}) {
                if (thread != null) {
                    thread.interrupt();
                    thread.join(5000);
                }
            }
        }
    }

    /**
     * create runs only on the first call. Later calls swap the intent and deliver another
     * onStartCommand to the same instance. Idling the main looper afterwards lets posted work,
     * such as notification updates, land before the caller reads it.
     */
    private ServiceForeground start(Intent intent) {
        if (controller == null) {
            controller = Robolectric.buildService(ServiceForeground.class, intent).create();
        } else {
            controller.withIntent(intent);
        }
        controller.startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private Intent extra(String name, boolean value) {
        return new Intent(app, ServiceForeground.class).putExtra(name, value);
    }

    /**
     * Reads a field such as the title or text from the notification posted under id 2147; if
     * nothing was posted under that id, the dereference of extras throws.
     */
    private CharSequence notificationText(String field) {
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2147);
        return shown.extras.getCharSequence(field);
    }

    /**
     * Polls every 50 ms and fails with "timed out" once millis have passed; with 10000 it checks
     * about 200 times before giving up.
     */
    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The pinger log ("31".."3N") or the reconnector log ("b1".."bN") as one text. */
    private String log(String prefix, String count) {
        StringBuilder text = new StringBuilder();
        // The count pref holds the number of entries, keyed by prefix plus a 1-based index: with
        // prefix "3" and a count of 2 this joins "31" and "32", one per line. A missing count
        // gives an empty text.
        for (int i = 1; i <= app.prefs.getInt(count, 0); i++) {
            text.append(app.prefs.getString(prefix + i, "")).append('\n');
        }
        return text.toString();
    }

    /**
     * The global airplane mode setting, read as 0 when it was never written.
     */
    private int airplaneMode() {
        return Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    }

    /**
     * Clears the active network and marks the mobile network disconnected; the tests use this
     * state as a dropped connection.
     */
    private void mobileDown() {
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void stabilizerPingsLocalHostUntilStopped() throws Exception {
        // With extra "fe" true, the stabilizer shows its title, sets the running flag and starts
        // the monitor thread pinging the local host.
        ServiceForeground service = start(extra("fe", true));
        assertEquals(app.getString(R.string.stabilizing_connection), notificationText(Notification.EXTRA_TITLE).toString());
        assertTrue(app.getStabilizerRunning());
        // Waits until counter "hh" rises above zero, then checks that the log holds both the start
        // entry and a successful ping.
        await(() -> app.prefs.getInt("hh", 0) > 0, 10000);
        assertEquals("127.0.0.1", service.host);
        String pinged = log("3", "aa");
        assertTrue(pinged, pinged.contains(app.getString(R.string.service_started)));
        assertTrue(pinged, pinged.contains(app.getString(R.string.ping_successful)));

        // The same instance receives "fe" false: the monitor thread must end within 5 s, the flags
        // must be cleared, the stop must be logged and the service must stop itself.
        start(extra("fe", false));
        service.monitorThread.join(5000);
        assertFalse(service.monitorThread.isAlive());
        assertFalse(app.getStabilizerRunning());
        assertFalse(app.prefs.getBoolean("sn", true));
        assertTrue(log("3", "aa").contains(app.getString(R.string.service_stopped)));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void failingChecksCountAndSwitchThePingMode() throws Exception {
        // HTTP checks against 127.0.0.1, where no server listens, so every check fails.
        app.prefsEditor.putBoolean("ab", true)
                // The loop keeps its run token, counters and interval under one blank key: started
                // at -4 it sleeps 0, 3 and 6 s after the three rounds that reach 9 failures.
                .putInt("", -4).commit();
        // Root found, as ActivityMain's su scan leaves it: a failure is probed again and reset.
        app.setRootAvailable(true);
        // The 30 s wait below allows for the sleeps between the failing rounds set up above.
        start(extra("fe", true));
        // After 9 failures the loop flips its ping-mode flag (a blank key) and logs the switch.
        await(() -> Boolean.TRUE.equals(app.prefs.getAll().get("")), 30000);
        await(() -> log("3", "aa").contains(app.getString(R.string.ping_switched)), 3000);
        String pinged = log("3", "aa");
        assertTrue(pinged, pinged.contains(app.getString(R.string.ping_failed)));
        assertTrue(pinged, pinged.contains(app.getString(R.string.resetting)));
        // The reset shows up as another start of ServiceForeground recorded by the shadow
        // application.
        assertEquals(ServiceForeground.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(pinged, pinged.contains(app.getString(R.string.too_many_failures)));
        assertEquals(0, app.prefs.getInt("hh", 0));
        // The status text carries the last status after the arrow string; the greedy pattern
        // strips everything up to the last arrow, so only that status is compared.
        assertEquals(app.getString(R.string.ping_failed),
                notificationText(Notification.EXTRA_TEXT).toString().replaceAll(".*" + app.getString(R.string.arrow), ""));
    }

    @Test
    public void reconnectRunsUntilStoppedOrAborted() throws Exception {
        // Mobile is down before the start, so the reconnect run has a loss to work on and keeps
        // counting attempts in its notification.
        mobileDown();
        ServiceForeground service = start(extra("jy", true));
        assertTrue(app.getForceStopped());
        assertTrue(app.prefs.getBoolean("cl", false));
        await(() -> ("" + notificationText(Notification.EXTRA_TEXT)).startsWith(app.getString(R.string.attempt_no)), 10000);
        assertEquals(app.getString(R.string.reconnecting), notificationText(Notification.EXTRA_TITLE).toString());
        // Without the permission the run took the root path: this machine's su started.
        assertTrue(service.shellRunning);

        // "jy" false on the same instance clears the force-stopped flag and "cl", and the service
        // stops itself.
        start(extra("jy", false));
        assertFalse(app.getForceStopped());
        assertFalse(app.prefs.getBoolean("cl", true));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A new run carrying "4b" as well must end its reconnect thread within 10 s, leave
        // stopPingLoop false and log the abort in the "b" log.
        start(extra("jy", true).putExtra("4b", true));
        service.reconnectThread.join(10000);
        assertFalse(service.reconnectThread.isAlive());
        assertFalse(app.getForceStopped());
        assertFalse(service.stopPingLoop);
        assertTrue(log("b", "v").contains(app.getString(R.string.reconnection_aborted)));
    }

    @Test
    public void reconnectWithoutItsShellEndsAsFailed() throws Exception {
        mobileDown();
        // The permission named under the blank key is granted, so no root shell is opened, while
        // pref "z" still asks for the shell path.
        shadowOf(app).grantPermissions("");
        app.prefsEditor.putBoolean("z", true).commit();
        ServiceForeground service = start(extra("jy", true));
        // With no shell opened, the run must still end on its own within 10 s.
        service.reconnectThread.join(10000);
        assertFalse(service.reconnectThread.isAlive());
    }

    @Test
    public void olderReconnectorTogglesAFailedPingKeepsItsRunAndEndsOnAbort() throws Exception {
        // Connected, but the verifying ping (pref "8") fails: no host given. The permission named
        // in "s" lets the run write the airplane mode setting itself.
        System.setProperty(ServiceForeground.HOST_PROPERTY, "");
        // All prefs are committed before ServiceReconnect is created.
        app.prefsEditor.putBoolean("8", true).putString("s", Manifest.permission.WRITE_SECURE_SETTINGS)
                .putInt("tg", 100).putInt("cc", 60000).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        ServiceController<ServiceReconnect> old = Robolectric.buildService(ServiceReconnect.class,
                new Intent(app, ServiceReconnect.class)).create().startCommand(0, 1);
        // Read from the static field right after the first command, so the join below still
        // targets the thread of that run.
        Thread worker = ServiceReconnect.worker;
        await(() -> airplaneMode() == 1, 10000);

        // A second command with "8w" must leave resetting off, so the run keeps going.
        old.withIntent(new Intent(app, ServiceReconnect.class).putExtra("8w", true)).startCommand(0, 2);
        assertFalse(old.get().resetting);

        // "4b" aborts the run; the worker must end within 10 s.
        old.withIntent(new Intent(app, ServiceReconnect.class).putExtra("4b", true)).startCommand(0, 3);
        worker.join(10000);
        assertFalse(worker.isAlive());
        // The final change, posted just before the run ended, still turns airplane mode off.
        await(() -> airplaneMode() == 0, 5000);
        // Ends the service's lifecycle within this test.
        old.destroy();
    }

    @Test
    public void armedReceiverStartsAReconnectOnALoss() {
        // An operator name is set before arming; "gg" true then sets pref "de" and shows the
        // awaiting-event text.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("carrier");
        start(extra("gg", true));
        assertTrue(app.prefs.getBoolean("de", false));
        assertEquals(app.getString(R.string.ready_for_action_awaiting_event), notificationText(Notification.EXTRA_TEXT).toString());

        mobileDown();
        // The connectivity broadcast, drained by idling the looper, lets the armed receiver see
        // the loss, start a reconnect carrying "jy" and log the drop.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent reconnect = shadowOf(app).getNextStartedService();
        assertTrue(reconnect.getBooleanExtra("jy", false));
        assertTrue(log("b", "v").contains(app.getString(R.string.connection_dropped)));

        // After disarming with "gg" false, "de" is cleared and the same broadcast starts no
        // service.
        start(extra("gg", false));
        assertFalse(app.prefs.getBoolean("de", true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenAllowed() {
        // With notifications permitted, boot starts ServiceForeground with "vf"; once pref "~" is
        // false, a second boot starts nothing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceForeground.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("vf", false));

        app.prefsEditor.putBoolean("~", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
