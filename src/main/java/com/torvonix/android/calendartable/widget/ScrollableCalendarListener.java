/*
 * Reacts to the scrolling calendar's flow events. Each handler first waits for the page's month to
 * finish loading, then reports the view or its month to the month listener.
 */
package com.torvonix.android.calendartable.widget;

import android.view.View;

import com.torvonix.android.calendartable.util.FlowItemListener;

import java.util.Calendar;

final class ScrollableCalendarListener implements FlowItemListener {
	ScrollableCalendarListener(ScrollableCalendarView calendarView) {
		this.calendarView = calendarView;
	}
	
	final ScrollableCalendarView calendarView;

	@Override
	public void onItemChanged(View view, int position) {
		CalendarTableView calendarTableView = ((CalendarTableView) view);
		calendarTableView.waitForLoad();
		if (calendarView.monthListener != null) {
			ScrollableCalendarAdapter.indexToCalendar(position);
			calendarView.monthListener.onViewClick(calendarTableView);
		}
	}
	
	@Override
	public void onItemMeasured(View view, int position, int scrollState) {
		CalendarTableView calendarTableView = ((CalendarTableView) view);
		calendarTableView.waitForLoad();
		
		// Runs once: the first measured page selects today and the flag is cleared.
		if (calendarView.initialLoad) {
			calendarTableView.selectDateWithScroll(Calendar.getInstance());
			calendarView.initialLoad = false;
		}
		
		if (calendarView.monthListener != null) {
			// scrollState is reset to -1 after each notification. Every report therefore records
			// afresh whether this measure came with state 1 (stored as 1) or anything else (stored
			// as 2).
			if (calendarView.scrollState < 0) {
				switch (scrollState) {
				case 1:
					calendarView.scrollState = 1;
					break;
				default:
					calendarView.scrollState = 2;
					break;
				}
			}
			
			calendarView.monthListener.onDateChange(ScrollableCalendarAdapter.indexToCalendar(position));
			calendarView.scrollState = -1;
		}
	}
}
