/*
 * Base for widgets that show one shared view on every instance. A subclass builds the RemoteViews,
 * and both onReceive and onUpdate push that result to every placed instance of the concrete
 * subclass.
 */
package com.torvonix.android.pad.zdclock.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public abstract class BaseWidget extends AppWidgetProvider {
	
	/**
	 * May return null, in which case no instance is updated.
	 */
	protected abstract RemoteViews buildRemoteViews(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        try {
        	final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        	ComponentName componentName = new ComponentName(context, getClass());
        	appWidgetManager.getAppWidgetIds(componentName);
        	updateWidget(context, appWidgetManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	updateWidget(context, appWidgetManager);
    }
    
    /**
     * The update is keyed by getClass(), so each subclass refreshes only its own instances, and
     * all of them get the same views.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager) {
    	RemoteViews remoteViews = buildRemoteViews(context);
        if (remoteViews != null) {
        	ComponentName componentName = new ComponentName(context, getClass());
        	appWidgetManager.updateAppWidget(componentName, remoteViews);
        }
    }
}
