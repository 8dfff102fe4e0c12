/*
 * Redraws the FC widgets. Each shows a fixed icon, a button that broadcasts to WidgetReceiver, and
 * a label chosen from the app's force-stopped flag.
 */
package com.talnetor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

public class WidgetFC extends AppWidgetProvider {

    @Override
    public final void onUpdate(@NonNull final Context context, @NonNull final AppWidgetManager appWidgetManager,
                               @NonNull final int[] appWidgetIds) {

        final Intent intent = new Intent(context.getApplicationContext(), WidgetReceiver.class).setAction("com.talnetor.WIDGET_ACTION_FC");
        intent.putExtra("0", "wf");
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_fc);
        final ComponentName componentName = new ComponentName(context, WidgetFC.class);
        remoteViews.setImageViewResource(R.id.iBtnFC, R.drawable.fc_widget_new);
        // This provider-wide update carries only the icon. The click intent and the label are
        // added afterward and reach the widgets through the per-id loop.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);

        remoteViews.setOnClickPendingIntent(R.id.iBtnFC, pendingIntent);

        SupersonicApp app = (SupersonicApp) context.getApplicationContext();
        // The flag is read once through SupersonicApp's synchronized getter, so the label shows
        // its value at update time and stays until the next onUpdate.
        if (app.getForceStopped()) {
            remoteViews.setTextViewText(R.id.txtWigFC, app.getString(R.string.force_stop));
        } else {
            remoteViews.setTextViewText(R.id.txtWigFC, app.getString(R.string.force_connect));
        }

        for (final int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
