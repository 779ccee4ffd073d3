/*
 * Home-screen widget that lists today's alarms. It turns a ConfigManager flag on in onEnabled and
 * off in onDeleted to record whether it is in use. buildViews assembles its RemoteViews from the
 * alarm list, a date title and launch targets.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.zdclock.global.ConfigManager;

public class TodayListWidget extends BaseWidget {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		ConfigManager.getInstance(context).setgWidget1(true);
	}

	@Override
	protected RemoteViews buildViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_today_list);
		// The constructor fills the list part of views directly, and the object itself is not
		// kept.
		new TodayWidgetListView(context, views);
		updateTitle(context, views);
		// Both the app area and the add button open MainActivity.
		setLaunchActivityOnClick(context, views, R.id.app, MainActivity.class);
		setLaunchActivityOnClick(context, views, R.id.add, MainActivity.class);
		return views;
	}

	private void updateTitle(Context context, RemoteViews views) {
		String[] dateStr = TimeUtils.getNowDateStringWithWeek(context);
		// The first string is the date with its weekday. The second goes to the right-hand title
		// only when lunar display is on; otherwise that text stays as the layout sets it.
		views.setTextViewText(R.id.title_left_content, dateStr[0]);

		ConfigManager cm = ConfigManager.getInstance(context);
		if (cm.isShowLunar()) {
			views.setTextViewText(R.id.title_right_content, dateStr[1]);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		ConfigManager.getInstance(context).setgWidget1(false);
	}
}
