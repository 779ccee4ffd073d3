/*
 * Scales an offset by 1.5 and truncates toward zero, so 3 maps to 4 and -3 to -4.
 */
package com.torvonix.android.calendartable.widget;

import com.torvonix.android.calendartable.util.IndexMapper;

final class ScrollableScaleFunction implements IndexMapper {
	ScrollableScaleFunction(ScrollableCalendarView calendarView) {
		this.calendarView = calendarView;
	}
	
	final ScrollableCalendarView calendarView;

	@Override
	public int mapIndex(int offset) {
		return (int) (offset * 1.5);
	}
}
