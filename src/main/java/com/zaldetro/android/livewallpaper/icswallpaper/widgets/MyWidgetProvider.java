/*
 * Sets up each home-screen widget instance so that its five buttons start StyleChangeService, each
 * with its own action string and with the widget's id as an extra. onUpdate builds the button
 * bindings for every id it receives and pushes them to the AppWidgetManager. The service then
 * carries out the action.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

public class MyWidgetProvider extends AppWidgetProvider {

    private static PendingIntent createPendingIntent(Context context, int appWidgetId, String action) {
        Intent intent = new Intent(context, StyleChangeService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction(action);

        // Request code and flags are 0 for every intent, and intents that differ only in extras
        // map to the same PendingIntent. The action string is therefore what keeps the five
        // buttons apart.
        return PendingIntent.getService(context, 0, intent, 0);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Only passes the broadcast on, and the base class dispatches update broadcasts to
    	// onUpdate.
    	super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
    	super.onUpdate(context, appWidgetManager, appWidgetIds);
        final int N = appWidgetIds.length; // inflate new layout for each instance, then register the onClick() to trigger an update

        Log.i(getClass().getSimpleName(), "onUpdate");

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            Log.i(getClass().getSimpleName(), "updating widget[id] " + appWidgetId);

            // Each id gets a fresh RemoteViews. For example, widgets with ids 5 and 9 each get
            // their own set of five bindings.
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widget_layout);
            views.setOnClickPendingIntent(ViewIds.random_button, createPendingIntent(context, appWidgetId, "RANDOM"));
            views.setOnClickPendingIntent(ViewIds.custom_button, createPendingIntent(context, appWidgetId, "CUSTOM"));
            views.setOnClickPendingIntent(ViewIds.pause_button, createPendingIntent(context, appWidgetId, "PAUSE"));
            views.setOnClickPendingIntent(ViewIds.save_button, createPendingIntent(context, appWidgetId, "SAVE"));
            views.setOnClickPendingIntent(ViewIds.edit_button, createPendingIntent(context, appWidgetId, "EDIT"));

            Log.i(getClass().getSimpleName(), "pending intent set");

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }
}
