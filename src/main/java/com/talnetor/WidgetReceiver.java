package com.talnetor;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

/**
 * Receives the taps on the home-screen widgets (actions com.talnetor.WIDGET_ACTION_AKA / _AR / _FC,
 * extra "0" = "5o" / "mm" / "wf"). It shows the tapped widget's progress view, does what the
 * dashboard's control does for the same job through ServiceForeground, and refreshes the widget.
 */
public class WidgetReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        SupersonicApp app = (SupersonicApp) context.getApplicationContext();
        String widget = intent.getStringExtra("0");
        if (widget == null) return;
        Intent service = new Intent(app, ServiceForeground.class);
        Class<?> provider;
        switch (widget) {
            case "5o":
                // Stabilizer (auto pinger): starts it when off, stops it when on or waiting.
                provider = WidgetAKA.class;
                showProgress(app, provider, R.layout.widget_aka, R.id.llwAKAProgress);
                service.putExtra("fe", !app.getStabilizerRunning());
                break;
            case "mm":
                // Auto reconnector: its on state is the explicitly enabled ReceiverConnectivityChanged.
                provider = WidgetAR.class;
                showProgress(app, provider, R.layout.widget_ar, R.id.llwARProgress);
                ComponentName receiver = new ComponentName(app, ReceiverConnectivityChanged.class);
                PackageManager pm = app.getPackageManager();
                boolean enable = pm.getComponentEnabledSetting(receiver) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                pm.setComponentEnabledSetting(receiver, enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                service.putExtra("gg", enable);
                break;
            case "wf":
                // Force connect, or abort the reconnect run that is going on.
                provider = WidgetFC.class;
                service.putExtra("jy", true);
                if (app.getForceStopped()) service.putExtra("4b", true);
                break;
            default:
                return;
        }
        ContextCompat.startForegroundService(app, service);

        Intent update = new Intent(app, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, provider)));
        app.sendBroadcast(update);
    }

    /**
     * Shows the progress view on every instance of the provider until its next update hides it.
     */
    private static void showProgress(Context context, Class<?> provider, int layout, int progressId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        views.setViewVisibility(progressId, View.VISIBLE);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, provider)), views);
    }
}
