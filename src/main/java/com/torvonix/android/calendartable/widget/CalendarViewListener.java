/*
 * Empty interface for calendar view listeners; it declares no methods.
 */
package com.torvonix.android.calendartable.widget;

public interface CalendarViewListener {
}
