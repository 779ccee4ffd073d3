/*
 * Callback pair that reports a clicked view and a changed calendar date.
 */
package com.torvonix.android.calendartable.listener;

import android.view.View;

import java.util.Calendar;

public interface OnCalendarChangeListener {

	void onViewClick(View view);

	void onDateChange(Calendar calendar);
}
