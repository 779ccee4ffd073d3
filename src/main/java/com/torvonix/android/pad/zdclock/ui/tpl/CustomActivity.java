/*
 * General clock editor whose repeat mode is picked from a list of seven choices, held in loopType
 * as an index 0 to 6. applyLoopType maps that index to the clock's stored loop type code (0→6,
 * 1→3, 2→2, 3→1, 4→0, 5→2, 6→2) and shows or hides the date field. onClockLoaded maps a stored
 * code back to an index, telling the three weekly choices apart by the data list. onClockSaved
 * reads the time wheel and rebuilds the data list from the shared fields loopValues, weekIndex and
 * monthDay. The static show methods open pickers whose listeners write back into those fields.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.LoopTypePicker;
import com.torvonix.android.pad.zdclock.ui.view.WeekDayPicker;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.HHMMCtrl;
import kankan.wheel.widget.time.HHMMCheckCtrl;

public class CustomActivity extends BaseTopWheelActivity {
	TextView dateText;
	/**
	 * Holds Long values: a single time offset, weekday code or day number, or the set of weekday
	 * codes for choices 5 and 6.
	 */
	List loopValues = new ArrayList();
	int loopType = 0;
	/**
	 * Index into weekDayNames for the single-weekday choice.
	 */
	int weekIndex = 0;
	/**
	 * Zero-based index into dayOfMonthNames; the stored value is one more, e.g. index 14 is stored
	 * as 15.
	 */
	int monthDay = 0;
	String[] dayOfMonthNames = null;
	String[] weekDayNames = null;
	
	private void updateDateText() {
		if (isLunar()) {
			dateText.setText(LunarUtils.toLunarString(super.year, month, day));
		} else {
			Calendar myCal = Calendar.getInstance();
			// Calendar.set takes a zero-based month, which matches the month field.
			myCal.set(super.year, super.month, day);
			CharSequence pattern = getString(R.string.date_pattern_yyyy_mm_dd_e);
			String result = DateFormat.format(pattern, myCal).toString();
			dateText.setText(result);
		}
	}
	
	void applyLoopType(int type, String extraData) {
		// The data list is cleared for every choice; onClockSaved rebuilds it on save.
		getClock().setDataList((List<Long>) null);
		
		switch (type) {
		// Choice 0 is a single explicit date, stored as code 6.
		case 0:
			getClock().setLoopType(6);
			// 显示日期区域
			findViewById(R.id.tpl_field_loop_date).setVisibility(View.VISIBLE);
			dateText.setVisibility(View.VISIBLE);
			updateDateText();
			break;
		case 1: // 每天
			getClock().setLoopType(3);
			findViewById(R.id.tpl_field_loop_date).setVisibility(View.GONE);
			setLunar(false);
			break;
		case 2: // 每周
			getClock().setLoopType(2);
			findViewById(R.id.tpl_field_loop_date).setVisibility(View.VISIBLE);
			dateText.setText(weekDayNames[weekIndex]);
			setLunar(false);
			break;
		case 3: // 每月
			getClock().setLoopType(1);
			findViewById(R.id.tpl_field_loop_date).setVisibility(View.VISIBLE);
			dateText.setText(dayOfMonthNames[monthDay]);
			setLunar(false);
			break;
		case 4: // 每年
			getClock().setLoopType(0);
			findViewById(R.id.tpl_field_loop_date).setVisibility(View.VISIBLE);
			dateText.setVisibility(View.VISIBLE);
			loopValues.clear();
			// The yearly choice shows only month and day, through getDateBanner.
			getDateBanner();
			break;
		case 5: // 周一至周五
			getClock().setLoopType(2);
			findViewById(R.id.tpl_field_loop_date).setVisibility(View.GONE);
			
			// 工作日默认选择
			loopValues = WeekDayPicker.defaultWorkDays();
			setLunar(false);
			
			setLoopTypeText(WeekDayPicker.getMonToFriLabel(this));
			break;
		case 6: // 一周内任意天
			setLunar(false);
			getClock().setLoopType(2);
			findViewById(R.id.tpl_field_loop_date).setVisibility(View.GONE);
			setLoopTypeText(extraData);
			break;
		}
	}
	static void showWeekDaysPicker(CustomActivity activity) {
		// Choice 6 reopens with the days picked earlier; any other choice starts the picker from
		// the default workdays.
		List days = activity.loopType == 6 ? activity.loopValues : WeekDayPicker.defaultWorkDays();
		WeekDayPicker picker = new WeekDayPicker(activity, days);
		picker.setListener(new CustomWeekDaysListener(activity));
		activity.setFrameContent(8, picker);
	}
	void setLoopTypeText(String typeText) {
		((TextView) findViewById(R.id.str_custom_looptype)).setText(typeText);
	}
	static void showLoopTypePicker(CustomActivity activity) {
		LoopTypePicker picker = new LoopTypePicker(activity, activity.loopType);
		picker.setListener(new CustomLoopTypeListener(activity));
		activity.setFrameContent(6, picker);
	}
	static void showWeekDayList(CustomActivity activity) {
		// Single-choice list scrolled to and checked at the current weekday index.
		ListView listView = activity.createChoiceList(activity, activity.weekDayNames, null);
		listView.setOnItemClickListener(new CustomWeekDayItemClickListener(activity));
		listView.setSelection(activity.weekIndex);
		listView.setItemChecked(activity.weekIndex, true);
		activity.setFrameContent(7, listView);
	}
	static void showMonthDayList(CustomActivity activity) {
		ListView listView = activity.createChoiceList(activity, activity.dayOfMonthNames, null);
		listView.setOnItemClickListener(new CustomMonthDayItemClickListener(activity));
		listView.setSelection(activity.monthDay);
		listView.setItemChecked(activity.monthDay, true);
		activity.setFrameContent(7, listView);
	}
	/**
	 * Builds a month-day label, or a lunar string when lunar mode is on, for the yearly choice.
	 */
	protected final void getDateBanner() {
		String dateTitle;
		if (isLunar()) {
			dateTitle = LunarUtils.toLunarString(year, month, day);
		} else {
			CharSequence format = getString(R.string.date_pattern_mm_dd);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			dateTitle = TimeUtils.getDateFormatStr(calendar.getTimeInMillis(), (String)format);
		}
		dateText.setText(dateTitle);
	}
	@Override
	protected final void onClockLoaded(Clock clock) {
    	// Hour and minute always come from the stored time; the date comes from the stored time
    	// only for codes 0 and 6 and from today for the others.
    	Calendar nowCal = Calendar.getInstance();
    	Calendar clockCal = Calendar.getInstance();
    	clockCal.setTimeInMillis(clock.getAccordingTime());
    	hour = clockCal.get(Calendar.HOUR_OF_DAY);
    	minute = clockCal.get(Calendar.MINUTE);
		switch (clock.getLoopType()) {
		case 1:
			loopType = 3;
			loopValues = clock.getDataList();
			// Stored day numbers start at 1, so a stored 15 becomes index 14; this reads the first
			// element, so the list must not be empty.
			monthDay = (int) ((Long) loopValues.get(0) - 1L);
			year = nowCal.get(Calendar.YEAR);
			month = nowCal.get(Calendar.MONTH);
			day = nowCal.get(Calendar.DAY_OF_MONTH);
			break;
		case 3:
			loopType = 1;
			year = nowCal.get(Calendar.YEAR);
			month = nowCal.get(Calendar.MONTH);
			day = nowCal.get(Calendar.DAY_OF_MONTH);
			
			break;
		case 2:
			loopValues = clock.getDataList();
			// One weekday maps to choice 2; several map to choice 5 when they are the workdays and
			// to 6 otherwise.
			if (loopValues.size() == 1) {
				loopType = 2;
				long dayOfWeek = (Long) loopValues.get(0);
				weekIndex = WeekDayPicker.indexOfDay(dayOfWeek);
			} else {
				if (WeekDayPicker.isWorkdays(loopValues)) {
					loopType = 5;
				} else {
					loopType = 6;
				}
			}
			
			year = nowCal.get(Calendar.YEAR);
			month = nowCal.get(Calendar.MONTH);
			day = nowCal.get(Calendar.DAY_OF_MONTH);
			break;
		case 0:
			loopType = 4;
			month = clockCal.get(Calendar.MONTH);
			year = clockCal.get(Calendar.YEAR);
			day = clockCal.get(Calendar.DAY_OF_MONTH);
			break;
		case 6:
			loopType = 0;
			year = clockCal.get(Calendar.YEAR);
			month = clockCal.get(Calendar.MONTH);
			day = clockCal.get(Calendar.DAY_OF_MONTH);
			break;
		}
	}
	@Override
	protected final void onClockSaved(Clock clock) {
		HHMMCtrl timeWheel = (HHMMCtrl) getWheelView();
        // Hour and minute are read from the wheel before getTimeMillis so the stored time reflects
        // the wheel.
        this.hour = timeWheel.getHour();
        this.minute = timeWheel.getMinute();
        clock.setAccordingTime(getTimeMillis());
        clock.setDataList((List<Long>) null);
		switch (loopType) {
		// Choices 0 and 4 return before setDataList, leaving the data list null.
		case 0: // 选择日期
			return;
		case 1: // 每天
			loopValues.clear();
			// Offset in milliseconds since midnight, e.g. 8:30 gives 8*3600000 + 30*60000 =
			// 30600000.
			loopValues.add(hour * 3600000L + minute * 60000L);
			break;
		case 2: // 每周
			loopValues.clear();
			long timeInWeekDay = WeekDayPicker.dayOfIndex(weekIndex);
			loopValues.add(timeInWeekDay);
			break;
		case 3: // 每月
			loopValues.clear();
			loopValues.add((long) (monthDay + 1));
			break;
		case 4: // 每年
			loopValues.clear();
			return;
		// Choices 5 and 6 keep the weekday codes already in loopValues.
		case 5: // 周一到周五
			break;
		case 6: // 一周内任意天
			break;
		default:
			return;
		}
		clock.setDataList(loopValues);
	}
	@Override
	protected final void onClockInitialized(Clock clock) {
		super.onClockInitialized(clock);
		// After base initialisation a new clock is set to code 6, the explicit-date code.
		clock.setLoopType(6);
	}
	@Override
	protected final View createWheelView() {
    	HHMMCheckCtrl timeCtrl = new HHMMCheckCtrl(this, hour, minute);
    	timeCtrl.setTintColor(getResources().getColor(R.color.app_main_color_blue));
		return timeCtrl;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tpl_custom);
		
		weekDayNames = getResources().getStringArray(R.array.week_of_days);
		dayOfMonthNames = getResources().getStringArray(R.array.days_of_month);
		dateText = (TextView) findViewById(R.id.btn_loopdate); 
		findViewById(R.id.tpl_field_loop_date).setOnClickListener(new CustomRepeatClickListener(this));
		findViewById(R.id.tpl_field_looptype).setOnClickListener(new CustomDeleteClickListener(this));	
		
		findViewById(R.id.tpl_field_loop_date).setVisibility(View.VISIBLE);
		dateText.setVisibility(View.VISIBLE);
		updateDateText();
		setLoopTypeText(LoopTypePicker.getItem(this, loopType));
		
		// 载入一周内天的显示文字
		String extraData = loopType == 6 ? WeekDayPicker.formatDays(this, loopValues) : null;
		// loopType here is whatever was set before this point, 0 by default.
		applyLoopType(loopType, extraData);
		setupPreTimeWheelSimple();
	}
}
