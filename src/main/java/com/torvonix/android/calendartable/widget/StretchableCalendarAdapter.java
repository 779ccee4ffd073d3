/*
 * Feeds the stretchable calendar from three reusable CalendarTableViews and treats each position
 * as a month index (year * 12 + zero-based month). It loads that month into the page at position
 * modulo three, carrying across the currently selected day of month.
 */
package com.torvonix.android.calendartable.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvonix.android.calendartable.model.MonthTable;
import com.torvonix.android.calendartable.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class StretchableCalendarAdapter extends BaseAdapter {
	final StretchableCalendarView calendarView;
	
	public StretchableCalendarAdapter(StretchableCalendarView calendarView) {
		this.calendarView = calendarView;
		this.pages = new ArrayList(3);
		for (int i = 0; i < 3; i++) {
			CalendarTableView calendarTableView = new CalendarTableView(calendarView.context);
			calendarTableView.setDrawingCacheEnabled(true);
			// Keeps the drawing cache across animations and scrolls, so pages are not redrawn from
			// scratch while they move.
			calendarTableView.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE | ViewGroup.PERSISTENT_SCROLLING_CACHE);
			MonthTable monthTable = new MonthTable();
			monthTable.setMinYear();
			monthTable.setMaxYear();
			calendarTableView.setCalendarModel(monthTable);
			pages.add(calendarTableView);
		}
	}
	
	public static Calendar indexToCalendar(int index) {
		// For example, index 24276 gives year 2023 and month 0, January.
		return CalendarUtils.getMonthStart(index / 12, index % 12);
	}
	
	private List pages;

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// The pool is a raw list, so the element is cast back to CalendarTableView.
		CalendarTableView calendarTableView = (CalendarTableView) pages.get(index % 3);
		Calendar indexedMonth = indexToCalendar(index);
		if (calendarView.getCurrentView() != null) {
			Calendar currentSelectedDate = calendarView.getCurrentView().getCalendarModel().getSelectedDate();
			if (currentSelectedDate != null) {
				// Clamps to the target month's length: a selected 31st loaded into February 2023
				// becomes the 28th, while a 15th stays the 15th.
				int maxDayOfMonth = indexedMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (currentSelectedDate.get(Calendar.DAY_OF_MONTH) > maxDayOfMonth) {
					indexedMonth.set(Calendar.DAY_OF_MONTH, maxDayOfMonth);
				} else {
					indexedMonth.set(Calendar.DAY_OF_MONTH, currentSelectedDate.get(Calendar.DAY_OF_MONTH));
				}
			}
		}
		calendarTableView.loadMonth(indexedMonth);
		return calendarTableView;
	}
}
