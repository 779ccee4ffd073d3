/*
 * Edits a clock that repeats once a year on a month and day, optionally on the lunar calendar.
 * createWheelView builds a month-day wheel plus an options row that may hold a lunar checkbox.
 * onClockSaved reads month, day and lunar mode from the wheel, fixes the year at 1000 and stores
 * loop type 0 with no data list.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.global.ConfigManager;

import java.util.List;


import kankan.wheel.widget.time.MMDDCtrl;

public class ByYearActivity extends BaseTopWheelActivity {
	MMDDCtrl mmddCtrl;

	@Override
	protected final void onClockSaved(Clock clock) {
		// The wheel counts months from 1 and the base field from 0, e.g. wheel month 3 becomes 2;
		// createWheelView adds the 1 back.
		super.month = mmddCtrl.getMonth() - 1;
		super.day = mmddCtrl.getDay();
		// A fixed year means only month and day differ between saved yearly clocks.
		super.year = 1000;
		
		setLunar(mmddCtrl.isLunarMode());
		clock.setLoopType(0);
		clock.setAccordingTime(getTimeMillis());
		clock.setDataList((List<Long>) null);
	}

	@Override
	protected final View createWheelView() {
		
		mmddCtrl = new MMDDCtrl(this, month + 1, day);
		mmddCtrl.setLunarMode(isLunar());
		mmddCtrl.highlightStart();
		mmddCtrl.highlightEnd();

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout parent = new LinearLayout(this);
		LinearLayout optionsRow = new LinearLayout(this);
		
		parent.setOrientation(LinearLayout.VERTICAL);
		optionsRow.setOrientation(LinearLayout.HORIZONTAL);
		optionsRow.setGravity(Gravity.CENTER);
		parent.addView(mmddCtrl, param);
		parent.addView(optionsRow);
		
		// The lunar checkbox is only added when the lunar calendar is shown; without it the options
		// row stays empty.
		if (ConfigManager.getInstance(this).isShowLunar()) {
			CheckBox useLunarBox = new CheckBox(this);
			useLunarBox.setButtonDrawable(R.drawable.check_box_pad);
			useLunarBox.setTextColor(Color.BLACK);
			useLunarBox.setText(R.string.str_date_type_lunar);
			
			optionsRow.setGravity(Gravity.CENTER);
			optionsRow.addView(useLunarBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// The listener is attached before setChecked, so the initial setChecked(isLunar())
			// already reaches it when lunar mode is on, since the box starts unchecked.
			useLunarBox.setOnCheckedChangeListener(new ByYearCheckedListener(this));
			useLunarBox.setChecked(isLunar());
		}
		
		// Outside a Chinese locale the whole options row is hidden, even when the checkbox was
		// added.
		if (!DisplayLocale.isChineseLocale()) {
			optionsRow.setVisibility(View.GONE);
		}
		
		return parent;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tpl_by_year);
		setupTimeFieldDefault(R.id.tpl_field_set_time, R.id.alarm_time);
		// Runs after setContentView and setupTimeFieldDefault, so the layout the wheel is placed
		// in already exists.
		setupPreTimeWheelSimple();
	}
}
