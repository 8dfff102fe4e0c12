/*
 * Robolectric tests for ActivityMain. Each test sets preferences and network state, opens the
 * activity and drives its views, then checks the intents sent to ServiceForeground, the text
 * shown, the stored values and the dialogs. The before step gives every test the state left by the
 * licence check, plus the notification permission. Local broadcasts go through Dispatcher, and
 * idling the main looper delivers them.
 */
package com.talnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.Dispatcher;

/** The main screen: pages, menu, dashboard controls, status display, data switch, rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final SupersonicApp app = (SupersonicApp) RuntimeEnvironment.getApplication();

    @Before
    public void pastLicenceCheck() {
        // The state the signing-certificate check in ActivityMain.onCreate leaves behind: "e" true
        // (it runs only while "e" is false and "s" is absent).
        app.prefsEditor.putBoolean("e", true).commit();
        // Granted by default so that the pinger toggle acts at once; the tests that need the
        // permission refused deny it again.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private ActivityMain open() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs the posted startup work, so the screen is complete before any assertion.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks the view and returns the intent it sent to ServiceForeground. */
    private Intent serviceIntent(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedService removes the intent it returns, so a second click on the same view
        // is checked against the second intent only.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ServiceForeground.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Null means there is no active network.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void opensOnStoredPageAndMenuOpensSettings() {
        // "r" picks the page shown on open; 2 is the third tab, the pinger log.
        app.prefsEditor.putInt("r", 2).commit();
        ActivityMain main = open();
        assertEquals(2, main.viewPager.getCurrentItem());
        TabLayout tabs = main.findViewById(R.id.mainIndicator);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.main_tab_pinger_log), tabs.getTabAt(2).getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(ActivitySettings.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reconnectorLogPageListsNewestFirstAndFollowsUpdates() {
        // "v" holds the entry count and b1 and b2 the entry texts, so the page shows two entries.
        app.prefsEditor.putInt("r", 0).putInt("v", 2).putString("b1", "first")
                .putString("b2", "second " + app.getString(R.string.connected)).commit();
        ActivityMain main = open();
        ListView list = main.findViewById(R.id.logList);
        assertTrue(app.getLogPageShowing());
        // The newest entry, b2, comes first.
        assertEquals("second " + app.getString(R.string.connected), list.getAdapter().getItem(0));
        assertNotNull(list.getAdapter().getView(0, null, list));

        app.prefsEditor.putInt("v", 3).putString("b3", "third").commit();
        // Broadcast r2 makes the open log page reload, which is why the count becomes 3 and b3
        // comes first.
        Dispatcher.getInstance(app).dispatchBroadcast(new Intent("r2"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("third", list.getAdapter().getItem(0));
    }

    @Test
    public void dashboardControlsSendTheirServiceIntents() {
        ActivityMain main = open();

        // Each click flips the toggle, so the first click sends fe true and the second fe false;
        // the opposite defaults make a missing extra fail.
        assertTrue(serviceIntent(main.pingToggle).getBooleanExtra("fe", false));
        assertFalse(serviceIntent(main.pingToggle).getBooleanExtra("fe", true));

        Intent force = serviceIntent(main.primaryButton);
        assertTrue(force.getBooleanExtra("jy", false));
        assertFalse(force.hasExtra("4b"));

        ComponentName receiver = new ComponentName(app, ReceiverConnectivityChanged.class);
        PackageManager pm = app.getPackageManager();
        // Switching on also enables the manifest's connectivity receiver, and switching off
        // disables it again.
        assertTrue(serviceIntent(main.primaryToggle).getBooleanExtra("gg", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
        assertFalse(serviceIntent(main.primaryToggle).getBooleanExtra("gg", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
    }

    @Test
    public void pingerWaitsForTheNotificationPermission() {
        // With the permission refused, the click waits instead of starting the service.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityMain main = open();
        main.pingToggle.performClick();
        assertFalse(main.pingToggle.isChecked());
        assertTrue(main.pendingPingClick);
        assertNull(shadowOf(app).getNextStartedService());

        // The permission result (MainCallbacks) replays the click.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Called with true, as the permission result would call it, it replays the waiting click.
        main.resumePendingClicks(true);
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("fe", false));
    }

    @Test
    public void refusedPermissionDropsTheWaitingClick() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityMain main = open();
        main.pingToggle.performClick();
        // Called with false, it clears the waiting click, so the later true has nothing to replay.
        main.resumePendingClicks(false);
        // Granted later, from the system settings: the refused click is not replayed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main.resumePendingClicks(true);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void statusFollowsConnectivityAndServiceBroadcasts() {
        // With no active network, the ticker starts at disconnected.
        setNetwork(null);
        ActivityMain main = open();
        assertEquals(app.getString(R.string.disconnected), main.tickerText.getText().toString());

        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // CONNECTIVITY_ACTION is a system broadcast, so it is sent through the app and not through
        // Dispatcher.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.connected), main.tickerText.getText().toString());

        // The status receiver's extra names are hidden (blank) in its code, so the service's
        // progress broadcast is sent under that name: true is a reconnect in progress.
        Dispatcher local = Dispatcher.getInstance(app);
        local.dispatchBroadcast(new Intent("s4").putExtra("", true));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.resetting), main.tickerText.getText().toString());
        assertEquals(app.getString(R.string.force_stop), main.primaryButton.getText().toString());
        assertEquals(View.VISIBLE, main.attemptsText.getVisibility());

        // False returns the screen to its idle look and shows connected again, since the network
        // is still up.
        local.dispatchBroadcast(new Intent("s4").putExtra("", false));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.connected), main.tickerText.getText().toString());
        assertEquals(app.getString(R.string.force_connect), main.primaryButton.getText().toString());
        assertEquals(View.GONE, main.attemptsText.getVisibility());
    }

    @Test
    public void dataSwitchTakesRootPathWhereSuIsOnPath() throws Exception {
        ActivityMain main = open();
        // Unchecked first, so that the click turns the switch on.
        main.dataToggle.setChecked(false);
        main.dataToggle.performClick();
        // RootActionThread asks su for a shell, then hands the switch to the service.
        Intent intent = null;
        // The root work runs on its own thread, so the test polls for up to about ten seconds: 100
        // tries of 100 ms each.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(100);
            intent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(intent);
        assertEquals(Boolean.TRUE, app.getRootAvailable());
        assertTrue(intent.getBooleanExtra("jy", false));
        // The switch-on request carries jy true and 1e equal to 1.
        assertEquals(1, intent.getIntExtra("1e", 0));
    }

    @Test
    public void dataSwitchWithoutRootNeedsThePermissionNamedInS() {
        String permission = "com.talnetor.test.PERMISSION";
        app.prefsEditor.putBoolean("u", false).putString("s", permission).commit();
        ActivityMain main = open();
        assertEquals(Boolean.FALSE, app.getRootAvailable());

        main.dataToggle.setChecked(false);
        main.dataToggle.performClick();
        ShadowLooper.idleMainLooper();
        // Without the permission, the click shows the fragment tagged ws, leaves the toggle off
        // and starts no service.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ws"));
        assertFalse(main.dataToggle.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(permission);
        // Once the permission is granted, the same click goes straight to the service.
        Intent intent = serviceIntent(main.dataToggle);
        assertTrue(intent.getBooleanExtra("jy", false));
        assertEquals(1, intent.getIntExtra("1e", 0));
    }

    @Test
    public void ratePromptOnSeventhLaunchAfter48Hours() {
        // Here "s" present is the state the licence check leaves behind, since "e" must be false.
        long fiftyHoursAgo = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(50);
        // "q" counts launches: 5 becomes 6 on the first open, with no prompt, and the next open
        // shows the prompt because "y" lies 50 hours back, past the 48-hour limit.
        app.prefsEditor.putBoolean("e", false).putString("s", "").putLong("q", 5L)
                .putLong("y", fiftyHoursAgo).commit();
        open();
        // Moving the clock three seconds lets any delayed prompt appear before the check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(6L, app.prefs.getLong("q", 0L));

        open();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals(app.getString(R.string.main_rate_title), shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button stores "e" as true.
        assertTrue(app.prefs.getBoolean("e", false));
    }

    @Test
    public void returnFromAScreenWithAdsNotSetUpOpensNothing() {
        ActivityMain main = open();
        app.adManager = null;
        // With adManager null, result code 395 must return without starting any screen.
        main.onActivityResult(395, Activity.RESULT_OK, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void recreatedDashboardKeepsOneReceiverAndAsksToConnectOnce() {
        setNetwork(null);
        // Extra 2k with no network opens the ask-to-connect dialog, and the reset clears it for
        // the later check.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class,
                new Intent(app, ActivityMain.class).putExtra("2k", true)).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.reset();
        // actionMap holds the receivers registered for each action; the size of the lO list is the
        // count before recreation.
        HashMap actions = (HashMap) Dispatcher.getInstance(app).actionMap;
        int receivers = ((ArrayList) actions.get("lO")).size();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation the lO count is unchanged and no second dialog appears.
        assertEquals(receivers, ((ArrayList) actions.get("lO")).size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
