/*
 * Date-picking version of CustomTimeDialog built around a DateCtrl; the last constructor creates
 * the control itself and then restyles its middle wheel, its bottom background and its two
 * colours.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Color;

import com.torvonix.android.pad.zdclock.R;

import kankan.wheel.widget.time.DateCtrl;

public class DateDlg extends CustomTimeDialog<DateCtrl> {

	public DateDlg(DateCtrl dc) {
		super(dc);
	}
	
	public DateDlg(DateCtrl dc, int resId) {
		super(dc, resId);
	}
	
	public DateDlg(Context context, int year, int month, int day, boolean isLunnar) {
		this(new DateCtrl(context, year, month, day, false, isLunnar));
		getTimeCtrl().setWheelMiddleBackground(R.drawable.date_time_ctrl_bg_normal);
		getTimeCtrl().setBottomLayoutBackground(0);
		getTimeCtrl().setMultipleColor(Color.GRAY, Color.BLACK);
	}
}
