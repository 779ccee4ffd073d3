/*
 * Relays calendar table events to the owning CustomCalendarLayout. A view click reloads that
 * view's month events. A month change calls the layout's showMonthTitle and updateBackToToday,
 * moves the layout's today calendar into the new month, reloads dayEvents and redraws the table.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.calendartable.listener.OnCalendarChangeListener;
import com.torvonix.android.calendartable.widget.CalendarTableView;

import java.util.Calendar;

/**
 * 日历控件的各种事件回调
 * 
 * @see OnCalendarChangeListener
 */
final class CalendarTableListener implements OnCalendarChangeListener {
	final CustomCalendarLayout calendarLayout;

	CalendarTableListener(CustomCalendarLayout cal) {
		calendarLayout = cal;
	}

	@Override
	public final void onViewClick(View v) {
		// The cast assumes the clicked view is always a CalendarTableView.
		calendarLayout.loadMonthEvents((CalendarTableView) v);
	}

	@Override
	public final void onDateChange(Calendar curMonth) {
		CustomCalendarLayout.showMonthTitle(calendarLayout, curMonth);
		CustomCalendarLayout.updateBackToToday(calendarLayout, curMonth);

		// Clamping before the year and month change keeps a lenient Calendar from rolling over:
		// Jan 31 moved to a 28-day February becomes Feb 28, not Mar 3.
		int maxDays = curMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 如果今天的日期数字大于本月总天数，就把今天的日期数修改为该月最大天数
		if (calendarLayout.today.get(Calendar.DAY_OF_MONTH) > maxDays) {
			calendarLayout.today.set(Calendar.DAY_OF_MONTH, maxDays);
		}
		// 更改今天的年月
		calendarLayout.today.set(Calendar.YEAR,
				curMonth.get(Calendar.YEAR));
		calendarLayout.today.set(Calendar.MONTH,
				curMonth.get(Calendar.MONTH));

		calendarLayout.dayEvents = calendarLayout.getEventsForMonth(curMonth);
		calendarLayout.calendarView.loadMonth(calendarLayout.today);
	}
}
