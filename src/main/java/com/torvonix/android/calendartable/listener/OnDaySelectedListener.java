/*
 * Callback told which DayCell became selected, with no view argument.
 */
package com.torvonix.android.calendartable.listener;

import com.torvonix.android.calendartable.model.DayCell;

public interface OnDaySelectedListener {

	void onDaySelected(DayCell cell);
}
