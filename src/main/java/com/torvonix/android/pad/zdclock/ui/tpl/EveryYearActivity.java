/*
 * Edits a yearly clock from a full year-month-day wheel that can switch to the lunar calendar.
 * onClockSaved copies year, lunar mode, month and day from the wheel and stores loop type 0 with
 * no data list.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.PadDateCtrl;

public class EveryYearActivity extends BaseTopWheelActivity {
	
	@Override
	protected final void onClockSaved(Clock clock) {
		DateCtrl yearWheel = (DateCtrl) getWheelView();
		super.year = yearWheel.getYear();
		setLunar(yearWheel.isLunarCalendar());
        // The wheel month is 1-based and the field 0-based, e.g. 12 becomes 11; createWheelView
        // adds the 1 back.
        super.month = yearWheel.getMonth() - 1;
        super.day = yearWheel.getDay();
        clock.setDataList((List<Long>) null);
        clock.setLoopType(0);
        clock.setAccordingTime(getTimeMillis());
	}

	@Override
	protected final View createWheelView() {
        PadDateCtrl ymdWheel = new PadDateCtrl(this, year, month + 1, day, false, isLunar());
    	ymdWheel.setTintColor(getResources().getColor(R.color.app_main_color_blue));
    	ymdWheel.initViews();
    	ymdWheel.applyBackground();
    	ymdWheel.setCheckBoxMargin();
    	
    	// 由Intent参数决定是否显示忽略年份的选项
    	boolean showNoYearCheck = getIntent().getBooleanExtra("show_igonre_year", false);
    	// The extra is read with its exact key as spelled; a missing extra gives false and hides
    	// the option.
    	ymdWheel.setNoYearCheckVisible(showNoYearCheck);
		return ymdWheel;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.tpl_every_year);
		setupPreTimeWheelSimple();
		setupTimeFieldDefault(R.id.tpl_field_set_time, R.id.set_time);
	}
}
