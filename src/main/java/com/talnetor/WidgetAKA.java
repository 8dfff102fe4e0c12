/*
 * Redraws the AKA home-screen widgets. Each widget's button sends a broadcast to WidgetReceiver,
 * and its progress view is hidden. Its icon shows whether the app's stabilizer is running and, if
 * so, whether the pinger is waiting.
 */
package com.talnetor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

public class WidgetAKA extends AppWidgetProvider {

    @Override
    public final void onUpdate(@NonNull final Context context, @NonNull final AppWidgetManager appWidgetManager, @NonNull final int[] appWidgetIds) {
        int l = appWidgetIds.length;

        final Intent intent = new Intent(context.getApplicationContext(), WidgetReceiver.class).setAction("com.talnetor.WIDGET_ACTION_AKA");
        intent.putExtra("0", "5o");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each update. FLAG_IMMUTABLE stops the receiving side from altering it.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_aka);
        remoteViews.setOnClickPendingIntent(R.id.iBtnAKA, pendingIntent);

        final ComponentName componentName = new ComponentName(context, WidgetAKA.class);
        remoteViews.setViewVisibility(R.id.llwAKAProgress, View.GONE);
        // This provider-wide update runs before the icon is chosen, so it carries the click intent
        // and the hidden progress view but no icon. The loop below then applies the full views.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);

        SupersonicApp app = (SupersonicApp) context.getApplicationContext();

        // Running and waiting shows pingerwait, running otherwise shows pingerwidget, and not
        // running shows pingeroff.
        if (app.getStabilizerRunning()) {
            if (app.getPingerWaiting()) remoteViews.setImageViewResource(R.id.iBtnAKA, R.drawable.pingerwait);
            else remoteViews.setImageViewResource(R.id.iBtnAKA, R.drawable.pingerwidget);
        } else {
            remoteViews.setImageViewResource(R.id.iBtnAKA, R.drawable.pingeroff);
        }

        for(int i = 0; i < l; i++) {
            final int appWidgetId = appWidgetIds[i];

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
