/*
 * Edits a clock that fires once on an explicit date. onClockSaved copies lunar mode and the
 * wheel's year, month and day, then stores loop type 6 and a null data list.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.PadDateCtrl;

public class ExplicitDateActivity extends BaseTopWheelActivity {
	
	@Override
	protected final void onClockSaved(Clock clock) {
		DateCtrl ymdWheel = (DateCtrl) getWheelView();
		
		// Lunar mode is set along with year, month and day before getTimeMillis is read, so the
		// stored time uses the wheel's calendar.
		setLunar(ymdWheel.isLunarCalendar());
		super.year = ymdWheel.getYear();
        // Wheel month is 1-based; the field is 0-based.
        super.month = ymdWheel.getMonth() - 1;
        super.day = ymdWheel.getDay();
        clock.setLoopType(6);
        clock.setDataList((List<Long>) null);
        clock.setAccordingTime(getTimeMillis());
	}
	
	@Override
	protected final void onClockInitialized(Clock clock) {
		// Only initDefaultTime runs; the base onClockInitialized is not called.
		initDefaultTime();
	}
	
	@Override
	protected final View createWheelView() {
		PadDateCtrl dateCtrl = new PadDateCtrl(this, year, month + 1, day, false, isLunar());
    	dateCtrl.setTintColor(getResources().getColor(R.color.app_main_color_blue));
    	dateCtrl.initViews();
    	
    	dateCtrl.applyBackground();
		return dateCtrl;
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tpl_explicit_date);
		setupPreTimeWheelSimple();
		setupTimeFieldDefault(R.id.tpl_field_set_time, R.id.set_time);
	}
}
