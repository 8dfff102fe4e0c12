/*
 * Redraws the AR widgets. The button sends a broadcast to WidgetReceiver, and the progress view is
 * hidden. The icon shows disconnected when ReceiverConnectivityChanged is not explicitly enabled,
 * and otherwise shows connected or connecting depending on the active network.
 */
package com.talnetor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

public class WidgetAR extends AppWidgetProvider {

    @Override
    public final void onUpdate(@NonNull final Context context, @NonNull final AppWidgetManager appWidgetManager, @NonNull final int[] appWidgetIds) {
        final Intent intent = new Intent(context.getApplicationContext(), WidgetReceiver.class).setAction("com.talnetor.WIDGET_ACTION_AR");
        intent.putExtra("0", "mm");
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_ar);

        final ComponentName componentName = new ComponentName(context, WidgetAR.class);
        remoteViews.setViewVisibility(R.id.llwARProgress, View.GONE);
        // The click intent is attached only after this provider-wide update, so that update
        // carries just the hidden progress view. The per-id loop then sends the full views.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);

        remoteViews.setOnClickPendingIntent(R.id.iBtnAR, pendingIntent);

        ComponentName compName = new ComponentName(context, ReceiverConnectivityChanged.class);
        int state = context.getPackageManager().getComponentEnabledSetting(compName);
        // Only the explicitly enabled state counts. The default state, even when the manifest
        // enables the receiver, shows the disconnected icon.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;
            final NetworkInfo info = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
            if (info != null) {
                // A BLOCKED detailed state also counts as connected. A missing ConnectivityManager
                // or no active network leaves isConnected false.
                isConnected = info.isConnected() ||
                        NetworkInfo.DetailedState.BLOCKED == info.getDetailedState();
            }

            if (isConnected) remoteViews.setImageViewResource(R.id.iBtnAR, R.drawable.connected);
            else remoteViews.setImageViewResource(R.id.iBtnAR, R.drawable.connecting1);
        } else {
            remoteViews.setImageViewResource(R.id.iBtnAR, R.drawable.disconnected);
        }

        for (final int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
     }
}
