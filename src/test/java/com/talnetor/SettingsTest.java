/*
 * Opens ActivitySettings directly, with an optional page extra, clicks its controls and checks the
 * prefs written, the activities and services started and the state shown afterwards. Each click is
 * followed by idling the main looper, so posted work runs before the asserts. Leaving a page is
 * driven with controller.pause, since some keys are only written, and some restarts only
 * requested, at that point. Static state shared between tests is reset before each one, and
 * AppCompat's process-wide night mode after each one.
 */
package com.talnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingManager;
import unnamed.Dispatcher;

/**
 * Settings and its three pages (J9, J10). Settings is opened directly: ActivityMain, and so its
 * licence check, is only named in the intents these tests read, never created.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SupersonicApp app = (SupersonicApp) RuntimeEnvironment.getApplication();
    /**
     * Set by open; tests pause or resume it to drive the lifecycle hooks.
     */
    private ActivityController<ActivitySettings> controller;

    @Before
    public void singletonsOfThisApp() {
        // Clears the dispatcher's static fallback, so none left by an earlier test is reused.
        Dispatcher.fallbackInstance = null;
        // The billing singleton outlives an earlier test's app and would store the purchase state
        // in that app's prefs: build this app's, as SupersonicApp.onCreate does.
        if (BillingManager.appContext != app) {
            BillingManager.appContext = app;
            // The static instance and the app's adHelper both point at one new manager bound to
            // this app.
            BillingManager.instance = app.adHelper = new BillingManager(app);
        }
    }

    @After
    public void resetNightMode() {
        // Night mode is global in AppCompat, so a dark theme test would otherwise leak into the
        // next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * A null extra opens the default page; otherwise the named extra, set to true, picks the page.
     * setup takes the activity through create, start and resume.
     */
    private ActivitySettings open(String pageExtra) {
        Intent intent = new Intent(app, ActivitySettings.class);
        if (pageExtra != null) intent.putExtra(pageExtra, true);
        controller = Robolectric.buildActivity(ActivitySettings.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Clicks, then drains the main looper so the work the handler posted has run.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asserts returnToMain ran: it finishes the screen after starting ActivityMain with this intent,
     * marked "fZ", on top (a TaskStackBuilder start, which Robolectric does not record).
     */
    private static void assertRestartedToMain(Activity activity) {
        // Both checks are needed, since the start itself leaves no record.
        assertTrue(activity.getIntent().getBooleanExtra("fZ", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageZeroControlsWriteTheirPrefs() {
        // On the default page, the label flips "x" to false and toggleSS1 writes "r" as 0 and
        // unchecks toggleSS2; none of this finishes the screen.
        ActivitySettings settings = open(null);
        click(settings, R.id.tvOpInstDesc); // the label works its toggle
        assertFalse(app.prefs.getBoolean("x", true));
        click(settings, R.id.toggleSS1);
        assertEquals(0, app.prefs.getInt("r", 1));
        assertTrue(((ToggleButton) settings.findViewById(R.id.toggleSS1)).isChecked());
        assertFalse(((ToggleButton) settings.findViewById(R.id.toggleSS2)).isChecked());
        assertFalse(settings.isFinishing());

        // The classic theme writes "w" and, unlike the toggles above, returns to main.
        click(settings, R.id.tvClassicTheme);
        assertTrue(app.prefs.getBoolean("w", false));
        assertRestartedToMain(settings);

        // A new screen is opened because the previous one is finishing.
        settings = open(null);
        // Not idled: the night mode change also queues AppCompat's recreate of the finishing screen.
        settings.findViewById(R.id.toggleDarkTheme).performClick();
        // The dark theme writes "i" as 1, turns "w" off, unchecks transparency, sets night mode to
        // yes and also returns to main.
        assertEquals(1, app.prefs.getInt("i", 0));
        assertFalse(app.prefs.getBoolean("w", true));
        assertFalse(((ToggleButton) settings.findViewById(R.id.toggleTransparency)).isChecked());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertRestartedToMain(settings);
    }

    @Test
    public void restoreDefaultsResetsTheSettingsOnly() {
        // Seeds several settings keys plus "v", which serves as the reconnector log count in the
        // service tests, so the test can show what the reset keeps.
        app.prefsEditor.putBoolean("w", true).putInt("r", 2).putInt("c", 9).putBoolean("~", false)
                .putInt("v", 7).commit();
        ActivitySettings settings = open(null);
        click(settings, R.id.tvResetSettingDesc);
        assertFalse(app.prefs.contains("w"));
        assertFalse(app.prefs.contains("r"));
        assertFalse(app.prefs.contains("c"));
        assertFalse(app.prefs.contains("~"));
        assertEquals(7, app.prefs.getInt("v", 0)); // the log is no setting
        assertRestartedToMain(settings);
        // "ab" is written only when the screen pauses, so it is checked after pause.
        controller.pause();
        assertFalse(app.prefs.getBoolean("ab", true)); // "ab" goes back through onPause
    }

    @Test
    public void stabilizerToggleWritesItsKeyAndLeavingRestartsTheStabilizer() {
        app.setStabilizerRunning(true);
        // With the stabilizer marked running, the page opened by "fF" writes "d" at once but holds
        // the HTTP check key until the page is left.
        ActivitySettings settings = open("fF");
        click(settings, R.id.tvDetails);
        assertFalse(app.prefs.getBoolean("d", true));
        click(settings, R.id.toggleHttpCheck);
        assertFalse(app.prefs.contains("ab")); // stored with the restart

        // The exit menu item starts ActivityMain with "h0"; the back button then finishes the
        // screen.
        shadowOf(settings).clickMenuItem(R.id.action_exit);
        Intent exit = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("h0", false));
        click(settings, R.id.btnBack);
        assertTrue(settings.isFinishing());
        // The restart happens on pause: the settings-changed flag is set, ServiceForeground is
        // started with "fe" false, the held "ab" is written, and an alarm is scheduled whose
        // intent carries "fe" true.
        controller.pause();
        assertTrue(app.getSettingsChanged());
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(ServiceForeground.class.getName(), stop.getComponent().getClassName());
        assertFalse(stop.getBooleanExtra("fe", true));
        assertTrue(app.prefs.getBoolean("ab", false));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's operation is a PendingIntent, whose shadow exposes the intent saved into it.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertTrue(restart.getBooleanExtra("fe", false));
    }

    @Test
    public void reconnectorSettingsWriteTheirKeysAndWarnARunningReconnector() {
        // The force-stopped flag marks the reconnector as running while this page is open.
        app.setForceStopped(true);
        ActivitySettings settings = open("Dz");
        click(settings, R.id.toggleSound);
        assertTrue(app.prefs.getBoolean("9", false));
        SeekBar wait = settings.findViewById(R.id.seekWaitInterval);
        // The listener is called directly with progress 4 and fromUser true; that progress must
        // store "tg" as 5000.
        shadowOf(wait).getOnSeekBarChangeListener().onProgressChanged(wait, 4, true);
        assertEquals(5000, app.prefs.getInt("tg", 9000));

        // On pause, the running reconnector gets only a toast about the wait interval, and no
        // service start is recorded.
        controller.pause();
        assertEquals(app.getString(R.string.changes_to_reconnector_wait_interval), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService()); // the stabilizer runs no restart
    }

    @Test
    public void upgradeWithBillingUnavailableStaysFree() {
        // The privacy options group stays hidden on this page.
        ActivitySettings settings = open(null);
        assertEquals(View.GONE, settings.findViewById(R.id.clGroupPrivacyOptions).getVisibility());
        click(settings, R.id.btnUpgrade);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The picker returns OK with an account name; the flow that follows must leave "0x" true,
        // show no dialog and keep the upgrade button visible and enabled.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "buyer@example.com"));
        ShadowLooper.idleMainLooper();

        assertTrue(app.prefs.getBoolean("0x", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnUpgrade).getVisibility());
        assertTrue(settings.findViewById(R.id.btnUpgrade).isEnabled());
    }

    @Test
    public void batteryPromptShowsTheExemptionState() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Not exempt before the screen opens, so the prompt button shows and the done label stays
        // hidden.
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        ActivitySettings settings = open(null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnBatteryExemptNow).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tvBatteryOptimizationDone).getVisibility());

        // Asked and still not exempt: the dialog offers another try (status 1).
        click(settings, R.id.tvBatteryOptimizationSettingDesc);
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        // A canceled result leaves the app not exempt; the dialog tagged "bd" then shows its
        // failure text and cannot be cancelled.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("bd");
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.batteryTvFail).getVisibility());
        assertFalse(dialog.isCancelable());

        // Once the app is exempt, pause and resume read the state again and swap the button for
        // the done label.
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        assertEquals(View.GONE, settings.findViewById(R.id.btnBatteryExemptNow).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvBatteryOptimizationDone).getVisibility());
    }
}
