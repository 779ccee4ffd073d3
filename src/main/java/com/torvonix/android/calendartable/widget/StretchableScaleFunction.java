/*
 * Maps an offset to 1.5 times its value, cast to int, so 5 becomes 7 and -5 becomes -7.
 */
package com.torvonix.android.calendartable.widget;

import com.torvonix.android.calendartable.util.IndexMapper;

final class StretchableScaleFunction implements IndexMapper {
	StretchableScaleFunction(StretchableCalendarView calendarView) {
		this.calendarView = calendarView;
	}
	
	final StretchableCalendarView calendarView;

	@Override
	public int mapIndex(int offset) {
		return (int) (offset * 1.5);
	}
}
