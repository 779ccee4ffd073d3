package com.torvonix.android.calendartable.widget;

/**
 * Marker type set on CalendarTableView; it declares no methods.
 */
public interface LayoutListener {
}
