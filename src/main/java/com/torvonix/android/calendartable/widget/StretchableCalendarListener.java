/*
 * Handles flow events for the stretchable calendar. It waits for each page's month to load before
 * notifying the month listener of a clicked page or a newly measured month.
 */
package com.torvonix.android.calendartable.widget;

import android.view.View;

import com.torvonix.android.calendartable.util.FlowItemListener;

import java.util.Calendar;

final class StretchableCalendarListener implements FlowItemListener {
	StretchableCalendarListener(StretchableCalendarView calendarView) {
		this.calendarView = calendarView;
	}
	
	final StretchableCalendarView calendarView;

	@Override
	public void onItemChanged(View view, int position) {
		CalendarTableView calendarTableView = ((CalendarTableView) view);
		calendarTableView.waitForLoad();
		if (calendarView.monthListener != null) {
			StretchableCalendarAdapter.indexToCalendar(position);
			calendarView.monthListener.onViewClick(calendarTableView);
		}
	}
	
	@Override
	public void onItemMeasured(View view, int position, int scrollState) {
		CalendarTableView calendarTableView = ((CalendarTableView) view);
		calendarTableView.waitForLoad();
		
		// On the first measured page, today is selected and finishInitialLoad is called on the
		// view to end this initial step.
		if (calendarView.initialLayout) {
			calendarTableView.selectDateWithScroll(Calendar.getInstance());
			StretchableCalendarView.finishInitialLoad(calendarView);
		}
		
		if (calendarView.monthListener != null) {
			// No scroll state is tracked before the month is reported.
			calendarView.monthListener.onDateChange(StretchableCalendarAdapter.indexToCalendar(position));
		}
	}
}
