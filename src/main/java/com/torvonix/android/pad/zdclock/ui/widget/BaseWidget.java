/*
 * Base provider that rebuilds a widget's views from the subclass's buildViews on each received
 * broadcast and each update, and pushes them to all instances of the concrete provider class at
 * once.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public abstract class BaseWidget extends AppWidgetProvider {

	/**
	 * Uses viewId as the request code so each clickable view gets its own PendingIntent; NEW_TASK
	 * is needed because the start comes from a non-activity context.
	 */
	protected static void setLaunchActivityOnClick(Context ctx, RemoteViews rv, int viewId, Class<?> cls) {
		Intent intent = new Intent(ctx, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(
				ctx, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(viewId, pIntent);
	}

	protected abstract RemoteViews buildViews(Context context);

	private void updateWidget(Context context) {
		RemoteViews views = buildViews(context);
		// A null result from buildViews skips the update and leaves the widgets showing their last
		// views.
		if (views != null) {
		    AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		    ComponentName thisWidget = new ComponentName(context, getClass());
		    widgetManager.updateAppWidget(thisWidget, views);
		}
	}

	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		updateWidget(context);
		Log.i("ZDClock", "widget onReceive...");
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.i("ZDClock", "widget onUpdate... appWidgetIds.length=" + appWidgetIds.length);
		updateWidget(context);
	}
}
