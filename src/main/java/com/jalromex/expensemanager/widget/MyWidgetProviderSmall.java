/*
 * Small home-screen widget that only offers a shortcut to add a transaction. onUpdate gives each
 * widget a tap broadcast back to this class with the widget id in its action. onReceive opens
 * TransactionAddActivity for those broadcasts and redraws every widget of this provider on any
 * broadcast.
 */
package com.jalromex.expensemanager.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionAddActivity;


import app.data.AppConstants;

public class MyWidgetProviderSmall extends AppWidgetProvider implements AppConstants {

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds) {
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_small);
            // All widgets share request code 0, so the id in the action keeps each PendingIntent
            // distinct.
            String action = "ADD_TRANSACTION_ACTIVITY" + appWidgetId;
            Intent intent = new Intent(context, this.getClass());
            intent.setAction(action);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.layWidgetMain, pendingIntent);

            // tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * No data is stored per widget here, so deletion needs no cleanup.
     */
    @Override
    public final void onDeleted(final Context context, final int[] appWidgetIds) {
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().startsWith("ADD_TRANSACTION_ACTIVITY")) {
                // Unlike the large widget, no widget id is passed to the activity.
                final Intent activityIntent = new Intent(context, TransactionAddActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            }
        }
        // Refresh all widgets of this provider
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName cn = new ComponentName(context, MyWidgetProviderSmall.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
        if (appWidgetIds.length > 0) {
            // Redraws every placed widget; super.onReceive then dispatches the standard widget
            // broadcasts to onUpdate and the other hooks.
            new MyWidgetProviderSmall().onUpdate(context, appWidgetManager, appWidgetIds);
        }
        super.onReceive(context, intent);
    }
}
