/*
 * Fills a widget's RemoteViews with today's alarm clocks, doing all of its work in the
 * constructor. The item arrays are parallel: index i names slot i's container, icon, title,
 * content and alarm-time views, so the arrays must keep the same length and order. An empty list
 * shows a no-alarm message and hides the list. Otherwise clocks fill the slots in order and unused
 * slots are hidden.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ClockUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

public class TodayWidgetListView {

	/**
	 * Four fixed slots. This length caps how many clocks are shown, and the rest of a longer list
	 * is dropped.
	 */
	private static final int[] ITEM_IDS = { R.id.widget_item_1,
			R.id.widget_item_2, R.id.widget_item_3, R.id.widget_item_4 };

	private static final int[] ITEM_ICONS = { R.id.widget_item_1_icon,
			R.id.widget_item_2_icon, R.id.widget_item_3_icon,
			R.id.widget_item_4_icon };

	private static final int[] ITEM_TITLES = { R.id.widget_item_1_title,
			R.id.widget_item_2_title, R.id.widget_item_3_title,
			R.id.widget_item_4_title };

	private static final int[] ITEM_CONTENTS = { R.id.widget_item_1_content,
			R.id.widget_item_2_content, R.id.widget_item_3_content,
			R.id.widget_item_4_content };

	private static final int[] ITEM_ALARM_TIMES = {
			R.id.widget_item_1_alarm_time, R.id.widget_item_2_alarm_time,
			R.id.widget_item_3_alarm_time, R.id.widget_item_4_alarm_time };

	public TodayWidgetListView(Context context, RemoteViews views) {
		List<Clock> list = LogicFactory.getClockLogic(context)
				.getTodayAlarmClockList(false);

		final int itemViewCount = ITEM_IDS.length;

		// The list is used directly, so the call above must return a non-null list.
		if (list.isEmpty()) {
			views.setViewVisibility(R.id.text, View.VISIBLE);
			views.setTextViewText(R.id.text,
					context.getString(R.string.str_today_no_alarm));
			views.setViewVisibility(R.id.list_layout, View.GONE);
		} else {
			views.setViewVisibility(R.id.list_layout, View.VISIBLE);
			views.setViewVisibility(R.id.text, View.GONE);

			// Example: with two clocks, slots 0 and 1 are shown and filled, while slots 2 and 3
			// are set GONE rather than left as they were.
			for (int i = 0; i < itemViewCount; i++) {
				if (i < list.size()) {
					Clock c = list.get(i);

					String clockSum = ClockUtils.getClockSummary(context, c);
					views.setViewVisibility(ITEM_IDS[i], View.VISIBLE);
					views.setTextViewText(ITEM_CONTENTS[i], clockSum);
					views.setTextViewText(ITEM_ALARM_TIMES[i],
							ClockUtils.getClockNextAlarmDateTimeStr(context, c));
					views.setImageViewBitmap(ITEM_ICONS[i],
							IconUtils.getSmallIconBitmap(context, c));
					views.setTextViewText(ITEM_TITLES[i], c.getTitle());
				} else {
					views.setViewVisibility(ITEM_IDS[i], View.GONE);
				}
			}
		}
	}
}
