/*
 * Edits a clock that repeats every N days, N from 1 to 100, at a set time of day from a start
 * date. onClockLoaded reads N from the loop size and the time from the first data list entry.
 * onClockSaved writes loop type 7, the loop size and a one-element list with the time offset.
 * onCreate fills the spinner and the start and end date fields.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.HHMMCtrl;

public class GapDayActivity extends BaseTopWheelActivity {

	/**
	 * Static, so all instances share it; each onCreate rebuilds it.
	 */
	static ArrayList gapDayOptions; // 1-100天选择
	
	int gapDays = 1; // 间隔天数
	
	private String[] buildGapDayLabels() {
		String[] displayLabels = new String[gapDayOptions.size()];
		
		for(int i = 0; i < gapDayOptions.size(); i++) {
			// Index 0 (value 1) is formatted with an empty argument instead of its number; every
			// other entry uses its value, e.g. index 4 gives 5.
			if (i == 0) {
				displayLabels[i] = getString(R.string.str_day_unit, "");
				continue;
			}
			displayLabels[i] = getString(R.string.str_day_unit, gapDayOptions.get(i));
		}
		
		return displayLabels;
	}
	
	@Override
	protected final void onClockLoaded(Clock clock) {
		super.onClockLoaded(clock);
		
		// The spinner later selects gapDays - 1, so the loaded size must lie in 1..100.
		this.gapDays = clock.getLoopSize();
		// Reads the first data entry as a time-of-day offset, so a loaded clock needs a non-empty
		// data list.
		int[] timeValues = TimeUtils.toHourMinute(clock.getDataList().get(0));
		hour = timeValues[0];
		minute = timeValues[1];
		
		Calendar clockTime = Calendar.getInstance();
		clockTime.setTimeInMillis(clock.getAccordingTime());
		year = clockTime.get(Calendar.YEAR);
		month = clockTime.get(Calendar.MONTH);
		day = clockTime.get(Calendar.DAY_OF_MONTH);
	}
	
	@Override
	protected final void onClockSaved(Clock clock) {
		clock.setAccordingTime(super.getTimeMillis());
		clock.setLoopSize(gapDays);
		clock.setLoopType(7);
		
		// 设置时间：当天时分的毫秒偏移值
		List<Long> clockTimes = new ArrayList<Long>();
		// Offset since midnight, e.g. 7:05 gives 7*3600000 + 5*60000 = 25500000.
		long milliSeconds = ((HHMMCtrl) getWheelView()).getHour() * 3600000L
				+ ((HHMMCtrl) getWheelView()).getMinute() * 60000L;
		clockTimes.add(milliSeconds);
		clock.setDataList(clockTimes);
	}
	@Override
	protected final void onClockInitialized(Clock clock) {
		// A new clock starts with an end time of 0.
		clock.setEndTime(0L);
	}
	@Override
	protected final View createWheelView() {
		HHMMCtrl timeCtrl = new HHMMCtrl(this, hour, minute);
    	timeCtrl.highlightStart();
		timeCtrl.highlightEnd();
		return timeCtrl;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tpl_gap_day);
		
		// 填充间隔天数选择
		gapDayOptions = new ArrayList(100);
		for (int i = 1; i <= 100; i ++) {
			gapDayOptions.add(i);
		}
		
		Spinner gapList = (Spinner) findViewById(R.id.gap_list);
		createSpinnerAdapter(gapList, buildGapDayLabels());
		// Spinner positions are zero-based, so gapDays 1 selects position 0.
		gapList.setSelection(gapDays - 1);
		gapList.setOnItemSelectedListener(new GapDayItemSelectListener(this));
		
		// 开始日期设置
		setupDateField(R.id.start);
		// 结束日期设置
		setupEndDateField();
	}
}
