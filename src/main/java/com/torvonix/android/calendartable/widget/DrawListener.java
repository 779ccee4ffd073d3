/*
 * Empty interface; CalendarTableView and HighPerformanceCalendarView each keep a field of this
 * type.
 */
package com.torvonix.android.calendartable.widget;

public interface DrawListener {
}
