/*
 * Supplies month pages to a scrolling calendar from a pool of three reusable CalendarTableViews.
 * Adapter positions are month indexes (year * 12 + zero-based month). getView turns a position
 * into that month's first day and carries over the day of month currently selected. It then loads
 * the result into the page picked by position modulo three.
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

final class ScrollableCalendarAdapter extends BaseAdapter {
	final ScrollableCalendarView calendarView;
	public ScrollableCalendarAdapter(ScrollableCalendarView calendarView) {
		this.calendarView = calendarView;
		this.pages = new ArrayList(3);
		for (int i = 0; i < 3; i++) {
			CalendarTableView calendarTableView = new CalendarTableView(calendarView.getContext());
			calendarTableView.setDrawingCacheEnabled(true);
			calendarTableView.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE | ViewGroup.PERSISTENT_SCROLLING_CACHE);
			MonthTable monthTable = new MonthTable();
			monthTable.setMinYear();
			monthTable.setMaxYear();
			calendarTableView.setCalendarModel(monthTable);
			pages.add(calendarTableView);
		}
	}
	
	/**
	 * Valid only for years 1901 to 2035; any other year throws. For March 2024 (Calendar.MONTH 2)
	 * it returns 2024 * 12 + 2 = 24290.
	 */
	public static int getMonthIndex(Calendar date) {
		int year = date.get(Calendar.YEAR);
		if (year < 1901 || year > 2035) {
			throw new IndexOutOfBoundsException();
		}
		return year * 12 + date.get(Calendar.MONTH);
	}

	/**
	 * Reverses getMonthIndex: 24290 / 12 = 2024 and 24290 % 12 = 2 give March 2024.
	 */
	public static Calendar indexToCalendar(int index) {
		return CalendarUtils.getMonthStart(index / 12, index % 12);
	}
	
	private List<CalendarTableView> pages;
	
	public List<CalendarTableView> getPages() {
		return pages;
	}

	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE items, so every month index up to that value is a valid
		// position.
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
		// Any three consecutive month indexes land on three different pages; a page is reused for
		// the month three positions away.
		CalendarTableView calendarTableView = pages.get(index % 3);
		Calendar indexedMonth = indexToCalendar(index);
		if (calendarView.getCurrentView() != null) {
			Calendar currentSelectedDate = calendarView.getCurrentView().getCalendarModel().getSelectedDate();
			if (currentSelectedDate != null) {
				indexedMonth.set(Calendar.DAY_OF_MONTH, 
						CalendarUtils.clampDay(
								indexedMonth.get(Calendar.YEAR),
								indexedMonth.get(Calendar.MONTH),
								currentSelectedDate.get(Calendar.DAY_OF_MONTH)));
			}
		}
		calendarTableView.loadMonth(indexedMonth);
		return calendarTableView;
	}
}
