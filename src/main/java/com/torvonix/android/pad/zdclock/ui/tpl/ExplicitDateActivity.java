package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.i;

public class ExplicitDateActivity extends BaseTopWheelActivity {
	
	@Override
	protected final void onClockSaved(Clock clock) {
		DateCtrl ymdWheel = (DateCtrl) saveClock();
		
		// Lunar flag, year, month and day must all be set before getTimeMillis() builds the start
		// time.
		setLunar(ymdWheel.j());
		super.year = ymdWheel.e();
        super.month = ymdWheel.g() - 1;
        super.day = ymdWheel.h();
        clock.setRepeatType(6);
        clock.setTimes(null);
        clock.setStartTime(getTimeMillis());
	}
	
	@Override
	protected final void onClockInitialized(Clock clock) {
		initDefaultTime();
	}
	
	@Override
	protected final View createWheelView() {
		// Month is shifted to 1-based for the wheel and shifted back on save.
		i dateCtrl = new i(this, year, month + 1, day, false, isLunar());
    	dateCtrl.d(getResources().getColor(R.color.app_main_color_blue));
    	dateCtrl.w();
    	
    	dateCtrl.o();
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
