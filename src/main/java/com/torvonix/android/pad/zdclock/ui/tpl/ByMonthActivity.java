/*
 * Edits a clock that repeats on a chosen day of the month in a chosen set of months. The
 * checkedMonths flags are filled from the clock's data list in onClockLoaded, shown as a
 * comma-joined banner by getDateBanner, and edited through the multiple-choice list built in
 * showMonthChoice. onClockSaved writes the checked month values back as the data list, and canSave
 * refuses to save while no month is checked. Every loop walks TimeUtils.monthValues.length, so
 * that array, checkedMonths and the month name arrays must stay the same length.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.time.DDCtrl;
import kankan.wheel.widget.time.DDCtrlSimpleStyle;

public class ByMonthActivity extends BaseTopWheelActivity {
	/**
	 * Twelve flags, all true, so a new clock starts with every month selected; index i pairs with
	 * TimeUtils.monthValues[i] and with month name i.
	 */
	boolean[] checkedMonths = new boolean[]{
		true, true, true, true,	
		true, true, true, true, 
		true, true, true, true, 
	};
	private CharSequence[] getMonthNames() {
		// Lunar mode swaps in the lunar month names; both arrays are read with the same index as
		// checkedMonths.
		int resId = isLunar() ? R.array.lunar_months_of_year : R.array.months_of_year;
		
		return getResources().getStringArray(resId);
	}
	/**
	 * Writes the checked month names into the months button, e.g. only flags 0 and 2 set gives
	 * "name0, name2"; with none checked the text is empty.
	 */
	protected final void getDateBanner() {
		StringBuffer days = new StringBuffer();
		CharSequence[] months = getMonthNames();
		for (int i = 0; i < TimeUtils.monthValues.length; i++) {
			if (checkedMonths[i]) {
				// The separator is added only before the second and later names, so the text never
				// starts with a comma.
				if (days.length() > 0) {
					days.append(", ");
				}
				days.append(months[i]);
			}
		}
		((TextView) findViewById(R.id.btn_loop_months)).setText(days);
	}
	/**
	 * 当前使用ListView实现
	 */
	public final void showMonthChoice() {
		View contentView = LayoutInflater.from(this).
		inflate(R.layout.tpl_listview_multiple_choice, null);
		
		ListView listView  = (ListView) contentView.findViewById(R.id.listview);
		
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(
				new ByMonthDoneClickListener(this));
		contentView.findViewById(R.id.btn_ok).setOnClickListener(
				new ByMonthListSelectListener(this, listView));
		
		// 设置成多项选择
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<CharSequence>(
			this, R.layout.tpl_list_multiple_choice_item, android.R.id.text1,
			getMonthNames()) );
		// Rows follow getMonthNames order, so row i is checked from checkedMonths[i]; this needs
		// at least as many flags as adapter rows.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			listView.setItemChecked(i, checkedMonths[i]);
		}
		setFrameContent(7, contentView);
	}
	@Override
	protected final void onClockLoaded(Clock clock) {
		super.onClockLoaded(clock);
		List<Long> times = clock.getDataList();
		if (times != null) {
			for (int i = 0; i < TimeUtils.monthValues.length; i++) {
				// A month counts as checked only when its value is in the stored list; with a null
				// list the flags keep their current values, all true for a new activity.
				checkedMonths[i] = times.contains(TimeUtils.monthValues[i]);
			}
		}
	}
	@Override
	protected final void onClockSaved(Clock clock) {
		// Month is forced to 0 and the day taken from the wheel before getTimeMillis is read, so
		// the stored time carries the day while the months travel in the data list.
		super.month = 0;
		day = ((DDCtrl) getWheelView()).getDay();
		clock.setAccordingTime(getTimeMillis());
		
		List<Long> checkedValues = new ArrayList<Long>();
		for (int i = 0; i < TimeUtils.monthValues.length; i++) {
			if (checkedMonths[i]) {
				checkedValues.add(TimeUtils.monthValues[i]);
			}
		}
		clock.setDataList(checkedValues);
		clock.setLoopType(0);
	}
	@Override
	protected final void onClockInitialized(Clock clock) {
		// Calls initDefaultTime only; the base onClockInitialized is not called here.
		initDefaultTime();
	}
	@Override
	protected final View createWheelView() {
		DDCtrlSimpleStyle wheel = new DDCtrlSimpleStyle(this, day);
		wheel.setTintColor(getResources().getColor(R.color.app_main_color_blue));
		wheel.applyBackground();
		wheel.initViews();
		wheel.setLunarCheckVisible(true);
		return wheel;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tpl_by_month);
		setupTimeFieldDefault(R.id.tpl_field_set_time, R.id.btn_loopdate);
		
		// Runs after setContentView so the views exist, and getDateBanner follows so the banner
		// shows the current flags.
		findViewById(R.id.tpl_field_months).setOnClickListener(new ByMonthResetClickListener(this));
		getDateBanner();
		((DDCtrl)getWheelView()).setOnSwitchLunarListener(new ByMonthWheelListener(this));
		((DDCtrl)getWheelView()).setLunarMode(isLunar());
	}
	@Override
	protected final boolean canSave() {
		boolean canSave = false;
		for (int i = 0; i < TimeUtils.monthValues.length; i++) {
			if(checkedMonths[i]) {
				canSave = true;
			}
		}
		// With no month checked, a toast is shown and the month list is reopened, and false is
		// returned.
		if (!canSave) {
			Toast.makeText(this, R.string.str_clock_invalid_alarm_time, Toast.LENGTH_LONG).show();
			showMonthChoice();
		}
		
		return canSave;
		
	}
}
