/*
 * Edits a phone-call reminder clock with an hour-minute wheel and two spinners, one for the repeat
 * type and one for the repeat date. onClockLoaded turns the clock's loop type and data list into a
 * spinner position and a date index. updateLoopDateViews shows the matching date widgets and fills
 * the date spinner. onClockSaved reads the wheel and the spinners back into a loop type and a data
 * list. Spinner positions 0 to 3 map to clock loop types 6, 3, 2 and 1, in both directions.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.HHMMCtrl;

/**
 * 电话模板的页面
 */
public class PhoneCallActivity extends BaseTopWheelActivity {
    /**
     * Position in the repeat-type spinner; 2 (weekly) unless onClockLoaded picks another, and
     * applied to the spinner at the end of onCreate.
     */
    private int loopTypeIndex = 2;
    /**
     * Repeat data for the clock: on load it is the clock's own data list, on save it is cleared
     * and refilled with one value.
     */
    private List loopValues;
    /**
     * Calendar weekday constants in spinner order, Monday first; weekday position i stores
     * loopDayValues[i], so position 6 stores Calendar.SUNDAY.
     */
    static final long[] loopDayValues = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
    	Calendar.SATURDAY, Calendar.SUNDAY};
    /**
     * Position in the date spinner; for weekly it is a weekday position, for monthly it is the day
     * of month minus one.
     */
    int loopDateIndex = 5;

    // 按循环类型切换日期按钮与日期下拉框的显示
    static void updateLoopDateViews(PhoneCallActivity activity, int loopType) {
        View dateButton = activity.findViewById(R.id.btn_loopdate);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_loopdate);
        switch (loopType) {
        // Position 0 (one-time): the date field and the date button are shown, and the spinner is
        // hidden.
        case 0:
            activity.findViewById(R.id.tpl_field_set_date).setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            dateButton.setVisibility(View.VISIBLE);
            break;
        // Position 1 (daily): the whole date field is hidden, since only the time is used.
        case 1:
            spinner.setVisibility(View.GONE);
            activity.findViewById(R.id.tpl_field_set_date).setVisibility(View.GONE);
            dateButton.setVisibility(View.GONE);
            break;
        case 2: {
            spinner.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.tpl_field_set_date).setVisibility(View.VISIBLE);
            dateButton.setVisibility(View.GONE);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.week_of_days,
                    R.layout.custom_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // The stored index is applied only when it fits the seven weekdays. A larger value,
            // such as a day index from monthly mode, leaves the selection the new adapter gives.
            if (activity.loopDateIndex < loopDayValues.length) {
                spinner.setSelection(activity.loopDateIndex);
            }
            break;
        }
        case 3: {
            // Builds 31 labels by formatting 1 to 31 into str_dayofmonth; position p stands for
            // day p + 1 in every month.
            String[] days = new String[31];
            String dayFormat = activity.getString(R.string.str_dayofmonth);
            for (int day = 1; day <= 31; day++) {
                new String();
                days[day - 1] = String.format(dayFormat, "" + day);
            }
            spinner.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.tpl_field_set_date).setVisibility(View.VISIBLE);
            dateButton.setVisibility(View.GONE);
            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.custom_spinner_item, days);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            if (activity.loopDateIndex < days.length) {
                spinner.setSelection(activity.loopDateIndex);
            }
            break;
        }
        default:
            break;
        }
    }

	/**
	 * Splits the clock's reference time into the date and time fields, then maps its loop type to
	 * a spinner position.
	 */
	@Override
	protected final void onClockLoaded(Clock clock) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(clock.getAccordingTime());
		year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        switch (clock.getLoopType()) {
        case 2:
            loopTypeIndex = 2;
            loopValues = clock.getDataList();
            for (int i = 0; i < loopDayValues.length; i++) {
                // The data list must hold at least one value. Its first value is matched against
                // the weekday constants, and with no match loopDateIndex keeps its default of 5.
                if (loopDayValues[i] == ((Long)loopValues.get(0)).longValue()) {
                    loopDateIndex = i;
                }
            }
            break;
        case 1:
        	loopTypeIndex = 3;
            loopValues = clock.getDataList();
            // Monthly data stores the day of month, 1 to 31, so day 15 becomes spinner index 14.
            loopDateIndex = (int) ((Long) loopValues.get(0) - 1);
            break;
        case 6:
        	loopTypeIndex = 0;
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            loopDateIndex = day;
            break;
        case 3:
        	// Loop type 3 (daily) selects position 1, then falls into default, which does nothing
        	// more.
        	loopTypeIndex = 1;
        default:
        	break;
        }
	}

	/**
	 * Turns the widgets back into clock fields; the spinner positions are decoded in the reverse
	 * of onClockLoaded.
	 */
	@Override
	protected final void onClockSaved(Clock clock) {
		// Emptied first so that the list given to setDataList holds only the value added below.
		loopValues.clear();

        final HHMMCtrl timeCtrl = (HHMMCtrl) getWheelView();
		hour = timeCtrl.getHour();
		minute = timeCtrl.getMinute();
		// hour and minute are refreshed from the wheel before the reference time is taken from
		// getTimeMillis.
		clock.setAccordingTime(super.getTimeMillis());
        final Spinner spinner_looptype = (Spinner) findViewById(R.id.spinner_looptype);
        final Spinner spinner_loopdate = (Spinner) findViewById(R.id.spinner_loopdate);

        // -1 stays only if the type spinner reports a position outside 0 to 3.
        int setting = -1;
        switch (spinner_looptype.getSelectedItemPosition()) {
        // One-time clocks keep only the reference time; no data list is set here.
        case 0:
        	setting = 6;
            break;
        case 1:
            // 设置每天响铃，需设置两个字段日期、以及响铃时间
            setting = 3;
            // Daily data is the time in milliseconds past midnight: 20:30 gives 20*3600000 +
            // 30*60000 = 73800000.
            loopValues.add(Long.valueOf(hour * 3600000L + minute * 60000L));
            clock.setDataList(loopValues);
            break;
        case 2:
            // 设置每星期的星期几响铃
            setting = 2;
            // The position maps back through loopDayValues, so position 0 stores Calendar.MONDAY.
            loopValues.add(Long.valueOf(loopDayValues[spinner_loopdate.getSelectedItemPosition()]));
            clock.setDataList(loopValues);
            break;
        case 3:
        	//设置每月的哪一天响铃
            setting = 1;
            // Stores the day of month 1 to 31 from position 0 to 30, the inverse of the load step.
            loopValues.add(Long.valueOf(spinner_loopdate.getSelectedItemPosition() + 1));
            clock.setDataList(loopValues);
            break;
        default:
        	break;
        }
        clock.setLoopType(setting);
	}

	/**
	 * A new clock starts from today's date with a default time of 20:30.
	 */
	@Override
	protected final void onClockInitialized(Clock clock) {
		initCurrentDate();
		hour = 20;
        minute = 30;
	}

	/**
	 * The wheel is built from the current hour and minute fields, so they must be set before this
	 * runs.
	 */
	@Override
	protected final View createWheelView() {
		HHMMCtrl timePicker = new HHMMCtrl(this, hour, minute);
        timePicker.highlightEnd();
        timePicker.highlightStart();
        return timePicker;
	}
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.tpl_phonecall);

        // Gives onClockSaved a list to clear when no clock data replaced it.
        loopValues = new ArrayList();

        setupDateField(R.id.btn_loopdate);
        
        final Spinner spinner = (Spinner) findViewById(R.id.spinner_looptype);
        final ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.blank_tpl_looptype_items2,
                R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new PhoneCallItemSelectListener(this));
        // The selection is set after the listener is attached, so the listener sees the initial
        // repeat type.
        spinner.setSelection(loopTypeIndex);
    }
}
