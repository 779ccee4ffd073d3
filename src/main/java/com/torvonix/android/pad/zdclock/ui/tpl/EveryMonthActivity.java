/*
 * Edits a clock that repeats monthly on a chosen day. The day wheel supplies the day; onClockSaved
 * forces month 0, clears the data list and stores loop type 1.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

import kankan.wheel.widget.time.DDCtrl;
import kankan.wheel.widget.time.DDCtrlSimpleStyle;

public final class EveryMonthActivity extends BaseTopWheelActivity {
	
	@Override
	protected final void onClockSaved(Clock clock) {
		// Month and day are set before getTimeMillis is read, so the stored time carries the
		// wheel's day.
		month = 0;
		day = ((DDCtrl) getWheelView()).getDay();
		clock.setDataList((List<Long>) null);
		clock.setLoopType(1);
		clock.setAccordingTime(getTimeMillis());
	}

	@Override
	protected final View createWheelView() {
		
    	DDCtrlSimpleStyle wheel = new DDCtrlSimpleStyle(this, day);
    	wheel.setTintColor(getResources().getColor(R.color.app_main_color_blue));
		wheel.applyBackground();
		return wheel;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tpl_every_month);
		setupTimeFieldDefault(R.id.tpl_field_set_time, R.id.alarm_time);
		setupPreTimeWheelSimple();
	}

}
