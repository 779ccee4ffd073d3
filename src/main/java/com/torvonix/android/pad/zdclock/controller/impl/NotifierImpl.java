/*
 * Builds the single alarm notification from today's summary in the clock logic. notifyAlarm first
 * decides whether to clear it instead: it cancels when there are no clocks, in the guide mode, in
 * the recommended mode with nothing to report, and in the all-time mode with no enabled clock.
 * Otherwise it picks a clock to feature, the first missed one when only misses remain or else the
 * next alarm, and fills a RemoteViews layout with the date, title and a day-relative alarm time.
 * It then posts the layout with a status icon chosen by the total count, and refresh reruns all of
 * this with the stored mode.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.Notifier;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.NoClockInOneMonthException;
import com.torvonix.android.zdclock.model.AlarmSummary;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.NotifyBarUtils;

import java.util.Iterator;
import java.util.List;

public final class NotifierImpl implements Notifier {
	/**
	 * This is created lazily and keeps the first context passed; later contexts are ignored.
	 */
	private static Notifier instance;
	private IClockLogic clockLogic;
	private Context context;

	private NotifierImpl(Context context) {
		clockLogic = LogicFactory.getClockLogic(context);
		this.context = context;
	}
	
	public static Notifier getInstance(Context context) {
		if (instance == null) {
			instance = new NotifierImpl(context);
		}
		return instance;
	}

	@Override
	public final void refresh() {
		// This lets callers redraw the notification without knowing the current mode.
		int storedInterval = ConfigManager.getInstance(context).getNotifyType();
		notifyAlarm(storedInterval);
	}

	@Override
	public final void notifyAlarm(int interval) {
		// Having no clocks at all clears the notification whatever the mode.
		if (clockLogic.getClockCount() == 0) {
			cancelAlarm();
			return;
		}

		AlarmSummary pair = clockLogic.getTodayAlarmSummary();
		int miss = pair.getMissCount();
		Log.i("ZDClock", "missCount is " + miss);
		int alarm = pair.getNextCount();
		// The total drives the recommended-mode check and the status icon; for example, 2 misses
		// and 3 upcoming alarms give 5 and notify_icon_5.
		int count = miss + alarm;

		ConfigManager pstore = ConfigManager.getInstance(context);
		int recommendInterval = pstore.getNotifyTypeTodayValue();
		int guideInterval = pstore.getNotifyTypeNeverValue();
		// Modes are compared against values read from ConfigManager, and an interval matching none
		// of the three falls through to building the notification.
		final int locatedInterval = pstore.getNotifyTypeAllTimeValue();

		// 引导状态条，不弹状态条
		if (interval == guideInterval) {
			cancelAlarm();
			return;
		}

		// 推荐状态条，若没有可弹通知，则不显示状态条
		if (interval == recommendInterval) {
			if (count == 0) {
				cancelAlarm();
				return;
			}
		}

		// 定场状态条，若已关闭闹钟，不显示状态条
		else if (interval == locatedInterval) {
			List alarmClocks = clockLogic.getClockList();

			// This stays true only when no clock is enabled, and the loop stops at the first
			// enabled one.
			boolean result = true;
			Iterator it = alarmClocks.iterator();
			while (it.hasNext()) {
				Clock ev = (Clock) it.next();
				if (ev.isEnabled()) {
					result = false;
					break;
				}
			}

			boolean controllOn;
			// An empty list or a list with no enabled clock turns the notification off.
			if ((alarmClocks.size() == 0) || (result)) {
				controllOn = false;
			} else {
				controllOn = true;
			}

			if (!controllOn) {
				cancelAlarm();
				return;
			}
		}

		Intent intent = new Intent(context, MainActivity.class);
		// Marks the launch source under enterMain_from so MainActivity can tell where it was
		// opened from.
		intent.putExtra("enterMain_from", "ne");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

		Clock clock;
		if ((alarm == 0)  && (miss > 0)) {
			// This assumes the miss list is non-empty whenever the miss count is positive, because
			// get(0) throws on an empty list.
			clock = clockLogic.getMissPageStyleClockList().get(0);
		} else {
			try {
				// With no alarm within a month, clock is left null, which selects the empty layout
				// below.
				clock = clockLogic.getNextPageAlarmClock(false);
			} catch (NoClockInOneMonthException e) {
				context.getString(R.string.str_none_clock_in_one_month);
				clock = null;
			}
		}

		String emptyText;
		String title;
		Bitmap icon;
		if (clock == null) {
			emptyText = context.getString(R.string.str_no_alarm);
			icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			// title doubles as the flag for which layout branch runs later, so a clock with a null
			// title also takes the empty branch, with emptyText null.
			title = null;
		} else {
			icon = IconUtils.getLargeBitmap(context, clock);
			title = clock.getTitle();
			emptyText = null;
		}

		StringBuilder sb = new StringBuilder();
		if (alarm > 0) {
			sb.append(context.getString(R.string.str_notify_text_today, new Object[] { Integer.valueOf(alarm) }));
		}
		if (miss > 0) {
			sb.append(context.getString(R.string.str_notify_text_miss, new Object[] { Integer.valueOf(miss) }));
		}

		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notify_view);

		String[] longTimeStr = TimeUtils.getNowDateStringWithWeek(context);
		StringBuilder strB = new StringBuilder();
		strB.append(longTimeStr[0]);
		ConfigManager p = ConfigManager.getInstance(context);
		// The lunar date part is added only when lunar dates are shown.
		if(p.isShowLunar()){
			strB.append(" " + context.getString(R.string.str_date_type_lunar));
			strB.append(longTimeStr[1]);
		}
		rv.setTextViewText(R.id.time_now, strB.toString());

		if (title != null) {
			rv.setImageViewBitmap(R.id.icon, icon);

			rv.setViewVisibility(R.id.icon, View.VISIBLE);
			rv.setViewVisibility(R.id.empty_icon, View.GONE);
			rv.setTextViewText(R.id.content, title);

			String time = null;
			// This is never true here, since a non-null title comes only from a non-null clock.
			if (clock == null) {
				time = null;
			} else {
				long alarmTime = clock.getNextAlarmTime();

				Context c = context;
				// The checks run in order: tomorrow, today, yesterday, this year, then a full
				// date. The first match picks the pattern, so a time later this year but not
				// tomorrow uses the this-year pattern.
				if (TimeUtils.isTomorrow(alarmTime)) {
					time = DateFormat.format(c.getString(R.string.date_pattern_clock_item_tormorrow), alarmTime).toString();
				} else if (TimeUtils.isToday(alarmTime)) {
					time = DateFormat.format(c.getString(R.string.date_pattern_clock_item_today), alarmTime).toString();
				} else if (TimeUtils.isYestoday(alarmTime)) {
					time = DateFormat.format(c.getString(R.string.date_pattern_clock_item_yestoday), alarmTime).toString();
				} else if (TimeUtils.isThisYear(alarmTime)) {
					time = DateFormat.format(c.getString(R.string.date_pattern_clock_item_this_year), alarmTime).toString();
				} else {
					time = DateFormat.format(c.getString(R.string.date_pattern_yyyy_mm_dd), alarmTime).toString();
				}
			}
			rv.setTextViewText(R.id.alarm_time, time);
			rv.setViewVisibility(R.id.alarm_time, View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout while empty_icon is shown.
			rv.setViewVisibility(R.id.icon, View.INVISIBLE);
			rv.setViewVisibility(R.id.empty_icon, View.VISIBLE);
			rv.setTextViewText(R.id.content, emptyText);
			rv.setViewVisibility(R.id.alarm_time, View.GONE);
		}

		Context c = context;
		String msg = context.getString(R.string.str_notify_title);

		
		int notifyIcon;
		// Counts 0 to 9 each have their own icon, and 10 or more share notify_icon_9_more. A count
		// of 0 is reachable in the all-time mode with enabled clocks but nothing today.
		switch (count) {
		case 0:
			notifyIcon = R.drawable.notify_icon_0;
			break;
		case 1:
			notifyIcon = R.drawable.notify_icon_1;
			break;
		case 2:
			notifyIcon = R.drawable.notify_icon_2;
			break;
		case 3:
			notifyIcon = R.drawable.notify_icon_3;
			break;
		case 4:
			notifyIcon = R.drawable.notify_icon_4;
			break;
		case 5:
			notifyIcon = R.drawable.notify_icon_5;
			break;
		case 6:
			notifyIcon = R.drawable.notify_icon_6;
			break;
		case 7:
			notifyIcon = R.drawable.notify_icon_7;
			break;
		case 8:
			notifyIcon = R.drawable.notify_icon_8;
			break;
		case 9:
			notifyIcon = R.drawable.notify_icon_9;
			break;

		default:
			notifyIcon = R.drawable.notify_icon_9_more;
			break;
		}
		// A fixed id replaces any earlier alarm notification rather than stacking them.
		NotifyBarUtils.show(c, msg, rv, intent, Constant.NOTIFY_ID_TODAY_ALARM, notifyIcon);
	}

	@Override
	public final void cancelAlarm() {
		// Clears only the alarm notification posted under NOTIFY_ID_TODAY_ALARM.
		NotifyBarUtils.clear(context, Constant.NOTIFY_ID_TODAY_ALARM);
	}

	@Override
	public final void cancelMiss() {
		NotifyBarUtils.clear(context, 1001);
	}
}
