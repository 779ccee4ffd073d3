/*
 * Shows, for each widget instance, a countdown to the next time of one chosen clock, taken from
 * DateUtils.getDaysLeft and drawn one decimal digit per drawable. Each widget id is linked to a
 * clock uid kept in AppSettings under a key built from the id. saveWidgetUid writes that link,
 * loadWidgetUid and getWidgetUids read it, and onDeleted clears it. updateWidgets rebuilds the
 * listed instances. A found clock gives the digit view and a click into MainActivity, while a
 * missing uid or clock gives an empty tip whose click opens the config activity for that id.
 */
package com.torvonix.android.pad.zdclock.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.ui.widget.DayCountDownConfigActivity;
import com.torvonix.android.pad.zdclock.ui.widget.WidgetUtils;
import com.torvonix.android.zdclock.settings.AppSettings;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.logic.ClockService;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import java.util.ArrayList;
import java.util.List;

public class DayCountDownWidget extends AppWidgetProvider {
    /**
     * Indexed by digit value 0 to 9, so countDownNumIds[d] is the glyph for d; getCountDownNumIds
     * returns this same array.
     */
    private static final int[] countDownNumIds = new int[]{
            R.drawable.count_down_num_0,
            R.drawable.count_down_num_1,
            R.drawable.count_down_num_2,
            R.drawable.count_down_num_3,
            R.drawable.count_down_num_4,
            R.drawable.count_down_num_5,
            R.drawable.count_down_num_6,
            R.drawable.count_down_num_7,
            R.drawable.count_down_num_8,
            R.drawable.count_down_num_9
    };
    
    /**
     * Must build the same key as saveWidgetUid and onDeleted, or a saved link will not be found.
     */
    private static String loadWidgetUid(Context context, int appWidgetId) {
    	final AppSettings appSettings = AppSettings.getInstance(context);
    	final String key = "day_count_down_widget_key_ex_" + appWidgetId;
        return appSettings.getString(key);	
    }
    
    /**
     * Returns one entry per placed instance, in the order the manager reports the ids; a null id
     * array yields an empty list.
     */
    public static List getWidgetUids(Context context, AppWidgetManager appWidgetManager) {
    	ComponentName componentName = new ComponentName(context, DayCountDownWidget.class);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        List widgetUids = new ArrayList();
        if (appWidgetIds != null) {
	        for (int appWidgetId : appWidgetIds)
	        	widgetUids.add(loadWidgetUid(context, appWidgetId));
        }
        return widgetUids;
    }
    
    public static void saveWidgetUid(Context context, int appWidgetId, String uid) {
    	final AppSettings appSettings = AppSettings.getInstance(context);
    	final String key = "day_count_down_widget_key_ex_" + appWidgetId;
        appSettings.putString(key, uid);
    }
    
    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	final ClockService clockService = LogicFactory.getClockService(context);
		// Each id gets a fresh RemoteViews, so every visibility that differs between the two
		// branches is set explicitly in both.
		for (int appWidgetId : appWidgetIds) {
			String uid = loadWidgetUid(context, appWidgetId);
			Log.i("ZDClock", "widgetId:" + appWidgetId + ",uid=" + uid);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_day_count_down);
			// A null uid skips the lookup, and either that or a null lookup result leads to the
			// empty branch.
			Clock clock = uid == null ? null : clockService.getClockByUid(uid);
			if (clock != null) {
				remoteViews.setViewVisibility(R.id.count_down_num_layout, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.unit, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.empty_tips, View.GONE);
				remoteViews.setTextViewText(R.id.title, context.getString(R.string.widget_day_count_down_title, clock.getTitle()));
				long daysLeft = DateUtils.getDaysLeft(clock.getNextTime());
				// Caps the count at four digits, e.g. 12000 days shows as 9999.
				daysLeft = daysLeft > 9999 ? 9999 : daysLeft;
				// Splits the count into decimal digits, e.g. 1234 gives units 4, tens 3, hundreds
				// 2, thousands 1.
				int units = (int) (daysLeft % 10);
				int tens = (int) ((daysLeft / 10) % 10);
				int hundreds = (int) ((daysLeft / 100) % 10);
				int thousands = (int) ((daysLeft / 1000) % 10);
				// The thousands glyph and its separator appear only for counts of 1000 or more.
				if (thousands != 0) {
					remoteViews.setViewVisibility(R.id.count_down_num_thousands, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.count_down_num_thousands_separator, View.VISIBLE);
					remoteViews.setImageViewResource(R.id.count_down_num_thousands, countDownNumIds[thousands]);
				} else {
					remoteViews.setViewVisibility(R.id.count_down_num_thousands, View.GONE);
					remoteViews.setViewVisibility(R.id.count_down_num_thousands_separator, View.GONE);
				}
				// Below 100, leading zeros are drawn with the faded zero glyph rather than hidden:
				// 45 shows faded 0, 4, 5, and 7 shows faded 0, faded 0, 7. Tens is faded only when
				// hundreds is also zero, so 105 keeps a solid 0 in tens.
				if (thousands == 0 && hundreds == 0) {
					remoteViews.setImageViewResource(R.id.count_down_num_hundreds, R.drawable.count_down_num_0_alpha);
					if(tens == 0)
						remoteViews.setImageViewResource(R.id.count_down_num_tens, R.drawable.count_down_num_0_alpha);
					else
						remoteViews.setImageViewResource(R.id.count_down_num_tens, countDownNumIds[tens]);
				} else {
					remoteViews.setImageViewResource(R.id.count_down_num_hundreds, countDownNumIds[hundreds]);
					remoteViews.setImageViewResource(R.id.count_down_num_tens, countDownNumIds[tens]);
				}
				// The units digit is always solid, so 0 days shows two faded zeros followed by a
				// solid 0.
				remoteViews.setImageViewResource(R.id.count_down_num_units, countDownNumIds[units]);
				Intent intent = new Intent(context, MainActivity.class);
		        intent.putExtra("class_name", MainActivity.class.getName());
		        WidgetUtils.setWidgetType(intent, 3);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Using appWidgetId as the request code keeps each instance's PendingIntent
				// separate, so FLAG_UPDATE_CURRENT does not overwrite another instance's intent.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.body_layout, pendingIntent);
			} else {
				remoteViews.setTextViewText(R.id.title, context.getString(R.string.widget_day_count_down_empty_title));
				remoteViews.setViewVisibility(R.id.count_down_num_layout, View.GONE);
				remoteViews.setViewVisibility(R.id.unit, View.GONE);
				remoteViews.setViewVisibility(R.id.empty_tips, View.VISIBLE);
				Intent intent = new Intent(context, DayCountDownConfigActivity.class);
		        WidgetUtils.setWidgetType(intent, 3);
				intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
	            // The widget id extra and the per-id request code tie this click to this instance.
	            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, 
						PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.body_layout, pendingIntent);
			}
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
    }

	public static int[] getCountDownNumIds() {
		return countDownNumIds;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Clears each removed instance's link by storing null under the same key that
		// loadWidgetUid reads.
		for (int appWidgetId : appWidgetIds) {
			final String key = "day_count_down_widget_key_ex_" + appWidgetId;
			AppSettings.getInstance(context).putString(key, null);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// Records the same widget type number, 3, that this class sets on its click intents.
		Analytics.recordWidget(3, context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			super.onReceive(context, intent);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName componentName = new ComponentName(context, DayCountDownWidget.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
			updateWidgets(context, appWidgetManager, appWidgetIds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		updateWidgets(context, appWidgetManager, appWidgetIds);
	}
}
