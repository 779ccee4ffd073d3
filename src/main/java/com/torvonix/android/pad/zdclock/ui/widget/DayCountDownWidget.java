/*
 * Home-screen widget that shows the days remaining until a chosen clock's next alarm. Each widget
 * id is mapped to a clock id in ConfigManager; saveTargetDate writes the mapping, updateWidgets
 * reads it and onDeleted drops it. updateWidgets draws one of two states per instance: the
 * countdown digits with a click that opens MainActivity, or an empty prompt whose click opens
 * DayCountDownConfigActivity for that widget id. Every broadcast received, not only update
 * requests, refreshes all instances.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

public class DayCountDownWidget extends AppWidgetProvider {
 	/**
 	 * Index n is the image for digit n; the configuration screen uses the same array for its
 	 * preview.
 	 */
 	private static final int[] digitDrawables = 
		new int[] {R.drawable.count_down_num_0, R.drawable.count_down_num_1, R.drawable.count_down_num_2,
			R.drawable.count_down_num_3, R.drawable.count_down_num_4, R.drawable.count_down_num_5,
			R.drawable.count_down_num_6, R.drawable.count_down_num_7, R.drawable.count_down_num_8,
			R.drawable.count_down_num_9};
 	
	public static void saveTargetDate(Context context, int appWidgetId, long clockId) {
		ConfigManager.getInstance(context).setDayCountDownWidget(appWidgetId, clockId);
	}

	public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    // The logic object is fetched once and reused across all widget ids in the call.
	    IClockLogic alarmLogic = LogicFactory.getClockLogic(context);
		for (int appWidgetId : appWidgetIds) {
			long clockId = ConfigManager.getInstance(context).getDayCountDownWidget(appWidgetId);

			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_day_count_down);
			// A stored id of -1 is treated as no mapping, and a clock id that no longer resolves
			// also falls to the empty state.
			Clock clock = clockId == -1 ? null : alarmLogic.getClockById(clockId);
			
            if (clock != null) {
            	views.setViewVisibility(R.id.count_down_num_layout, View.VISIBLE);
            	views.setViewVisibility(R.id.unit, View.VISIBLE);
            	views.setViewVisibility(R.id.empty_tips, View.GONE);
			    views.setTextViewText(R.id.title, context.getString(R.string.widget_day_count_down_title, clock.getTitle()));

			    String datePattern = context.getString(R.string.date_pattern_widget_yyyy_mm_dd);
			    views.setTextViewText(R.id.end_day, context.getString(R.string.widget_day_count_down_end_day, TimeUtils.getDateFormatStr(clock.getOnTime(), datePattern)));

			    // Same capping and digit split as the configuration preview: at most 9999, split
			    // from units to thousands by repeated division; for example, 1234 gives 4, 3, 2,
			    // 1.
			    long maxNum = 9999;
		        long remain = TimeUtils.getCountDownDays(clock.getNextAlarmTime());
			    
			    if (remain > maxNum) {
			    	remain = maxNum;
			    }
			    
			    int digit0 = (int) (remain % 10);
			    int digit1 = (int) (remain / 10 % 10);
			    int digit2 = (int) (remain / 100 % 10);
			    int digit3 = (int) (remain / 1000 % 10);
			    
	            // Zero thousands are removed from the layout; zero hundreds, and zero tens below
	            // 100, use the faded zero image, so 42 shows faded 0, 4, 2.
	            if (digit3 != 0) {
                    views.setViewVisibility(R.id.count_down_num_thousands, View.VISIBLE);
                    views.setImageViewResource(R.id.count_down_num_thousands, digitDrawables[digit3]);
                } else {
                    views.setViewVisibility(R.id.count_down_num_thousands, View.GONE);
                }

	            if (digit3 == 0 && digit2 == 0) {
                    views.setImageViewResource(R.id.count_down_num_hundreds, R.drawable.count_down_num_0_alpha);

                    if (digit1 == 0) {
                        views.setImageViewResource(R.id.count_down_num_tens, R.drawable.count_down_num_0_alpha);
                    } else {
                        views.setImageViewResource(R.id.count_down_num_tens, digitDrawables[digit1]);
                    }
                } else {
                    views.setImageViewResource(R.id.count_down_num_hundreds, digitDrawables[digit2]);
                    views.setImageViewResource(R.id.count_down_num_tens, digitDrawables[digit1]);
                }

                views.setImageViewResource(R.id.count_down_num_units, digitDrawables[digit0]);

				// 跳转到首页
				Intent intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Using the widget id as the request code keeps each instance's PendingIntent
				// separate; FLAG_UPDATE_CURRENT refreshes an existing one in place.
				PendingIntent pIntent = PendingIntent.getActivity(
						context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.body_layout, pIntent);
            } else {
		    	views.setTextViewText(R.id.title, context.getString(R.string.widget_day_count_down_empty_title));
			    views.setTextViewText(R.id.title, context.getString(R.string.widget_day_count_down_empty_title));
			    views.setViewVisibility(R.id.count_down_num_layout, View.GONE);
			    views.setViewVisibility(R.id.unit, View.GONE);
			    views.setViewVisibility(R.id.empty_tips, View.VISIBLE);
			    
				// Passing the widget id lets the configuration screen save its choice to this
				// instance.
				Intent intent = new Intent(context, DayCountDownConfigActivity.class);
				intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				PendingIntent pIntent = PendingIntent.getActivity(
						context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.body_layout, pIntent);
		    }

            // Each instance is updated by its own id, so different instances can show different
            // clocks.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
	}

	/**
	 * Returns the array itself, not a copy.
	 */
	public static int[] getDigitDrawables() {
		return digitDrawables;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int appWidgetId : appWidgetIds) {
			// Drops each removed instance's mapping so stale clock ids are not kept in
			// ConfigManager.
			ConfigManager.getInstance(context).removeDayCountDownWidget(appWidgetId);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive still dispatches the standard widget actions, such as onUpdate and
		// onDeleted; afterwards every instance of this provider is refreshed, whatever the action.
		super.onReceive(context, intent);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DayCountDownWidget.class));
		updateWidgets(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		updateWidgets(context, appWidgetManager, appWidgetIds);
	}
}
