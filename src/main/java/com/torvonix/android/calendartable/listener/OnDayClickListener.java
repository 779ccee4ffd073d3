/*
 * Callback that receives the clicked view together with its grid DayCell.
 */
package com.torvonix.android.calendartable.listener;

import android.view.View;

import com.torvonix.android.calendartable.model.DayCell;

public interface OnDayClickListener {

	void onDayClick(View view, DayCell cell);
}
