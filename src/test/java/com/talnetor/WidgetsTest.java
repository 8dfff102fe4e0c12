package com.talnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The three home-screen widgets, their taps (WidgetReceiver) and the FC widget's PRO gate. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final SupersonicApp app = (SupersonicApp) RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Places a widget of the provider (which runs its onUpdate) and returns its view. */
    private View place(Class<? extends AppWidgetProvider> provider, int layout) {
        return widgets.getViewFor(widgets.createWidget(provider, layout));
    }

    private static int icon(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the widget's button and returns the intent that WidgetReceiver starts the service with. */
    private Intent tap(View widget, int id) {
        widget.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceForeground.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void stabilizerWidgetShowsOffOnAndWaiting() {
        View widget = place(WidgetAKA.class, R.layout.widget_aka);
        assertEquals(R.drawable.pingeroff, icon(widget, R.id.iBtnAKA));
        assertEquals(View.GONE, widget.findViewById(R.id.llwAKAProgress).getVisibility());
        app.setStabilizerRunning(true);
        assertEquals(R.drawable.pingerwidget, icon(place(WidgetAKA.class, R.layout.widget_aka), R.id.iBtnAKA));
        app.setPingerWaiting(true);
        assertEquals(R.drawable.pingerwait, icon(place(WidgetAKA.class, R.layout.widget_aka), R.id.iBtnAKA));
    }

    @Test
    public void reconnectorWidgetShowsOffConnectedAndConnecting() {
        assertEquals(R.drawable.disconnected, icon(place(WidgetAR.class, R.layout.widget_ar), R.id.iBtnAR));
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, ReceiverConnectivityChanged.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        assertEquals(R.drawable.connected, icon(place(WidgetAR.class, R.layout.widget_ar), R.id.iBtnAR));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(R.drawable.connecting1, icon(place(WidgetAR.class, R.layout.widget_ar), R.id.iBtnAR));
    }

    @Test
    public void forceConnectWidgetLabelFollowsTheRun() {
        View widget = place(WidgetFC.class, R.layout.widget_fc);
        assertEquals(R.drawable.fc_widget_new, icon(widget, R.id.iBtnFC));
        assertEquals(app.getString(R.string.force_connect), ((TextView) widget.findViewById(R.id.txtWigFC)).getText().toString());
        app.setForceStopped(true);
        widget = place(WidgetFC.class, R.layout.widget_fc);
        assertEquals(app.getString(R.string.force_stop), ((TextView) widget.findViewById(R.id.txtWigFC)).getText().toString());
    }

    @Test
    public void stabilizerTapTogglesTheStabilizer() {
        assertTrue(tap(place(WidgetAKA.class, R.layout.widget_aka), R.id.iBtnAKA).getBooleanExtra("fe", false));
        app.setStabilizerRunning(true);
        assertFalse(tap(place(WidgetAKA.class, R.layout.widget_aka), R.id.iBtnAKA).getBooleanExtra("fe", true));
    }

    @Test
    public void reconnectorTapTogglesReceiverAndAutoMode() {
        ComponentName receiver = new ComponentName(app, ReceiverConnectivityChanged.class);
        View widget = place(WidgetAR.class, R.layout.widget_ar);
        assertTrue(tap(widget, R.id.iBtnAR).getBooleanExtra("gg", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        // WidgetReceiver refreshes the tapped provider. (Robolectric hands an explicit
        // APPWIDGET_UPDATE to every provider, so the intent is checked, not the widget's view.)
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        assertEquals(WidgetAR.class.getName(), refresh.getComponent().getClassName());
        assertFalse(tap(widget, R.id.iBtnAR).getBooleanExtra("gg", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void forceConnectTapConnectsOrAborts() {
        Intent connect = tap(place(WidgetFC.class, R.layout.widget_fc), R.id.iBtnFC);
        assertTrue(connect.getBooleanExtra("jy", false));
        assertFalse(connect.hasExtra("4b"));
        app.setForceStopped(true);
        Intent abort = tap(place(WidgetFC.class, R.layout.widget_fc), R.id.iBtnFC);
        assertTrue(abort.getBooleanExtra("jy", false) && abort.getBooleanExtra("4b", false));
    }

    @Test
    public void upgradeScreenOpensPurchaseOrCancels() {
        ActivityProUpgradeWidget screen = Robolectric.setupActivity(ActivityProUpgradeWidget.class);
        screen.findViewById(R.id.btnWidgetUpgrade).performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivitySettings.class.getName(), purchase.intent.getComponent().getClassName());
        assertTrue(purchase.intent.getBooleanExtra("ip", false));
        assertEquals(50, purchase.requestCode);
        // The widget unlocks only when the purchase has made the user PRO ("0x" false).
        shadowOf(screen).receiveResult(purchase.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        app.prefsEditor.putBoolean("0x", false).commit();
        screen.onActivityResult(50, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        screen = Robolectric.setupActivity(ActivityProUpgradeWidget.class);
        screen.findViewById(R.id.btnWidgetCancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void configureResultCompletesWidgetOnlyForPro() {
        // Built but not created: onCreate runs the signing-certificate check, which ends the JVM.
        Intent add = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ActivityConfigureWidgetFC free = Robolectric.buildActivity(ActivityConfigureWidgetFC.class, add).get();
        free.onActivityResult(30, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(free).getResultCode());
        free.onActivityResult(30, Activity.RESULT_CANCELED, null);
        assertTrue(free.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(free).getResultCode());

        app.prefsEditor.putBoolean("0x", false).commit();
        ActivityConfigureWidgetFC pro = Robolectric.buildActivity(ActivityConfigureWidgetFC.class, add).get();
        pro.onActivityResult(30, Activity.RESULT_OK, null);
        assertTrue(pro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        assertEquals(7, shadowOf(pro).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
