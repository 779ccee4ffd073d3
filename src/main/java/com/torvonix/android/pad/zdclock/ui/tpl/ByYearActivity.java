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
import com.torvonix.android.zdclock.settings.PreferenceStore;

import kankan.wheel.widget.time.MMDDCtrl;

public class ByYearActivity extends BaseTopWheelActivity {
	MMDDCtrl mmddCtrl;

	@Override
	protected final void onClockSaved(Clock clock) {
		// The wheel reports months 1-based while the base fields are 0-based, so March arrives as
		// 3 and is stored as 2.
		super.month = mmddCtrl.g() - 1;
		super.day = mmddCtrl.h();
		// Year is fixed at 1000 for a yearly repeat; the year itself carries no meaning here.
		super.year = 1000;
		
		setLunar(mmddCtrl.i());
		clock.setRepeatType(0);
		clock.setStartTime(getTimeMillis());
		clock.setTimes(null);
	}

	@Override
	protected final View createWheelView() {
		
		mmddCtrl = new MMDDCtrl(this, month + 1, day);
		mmddCtrl.a(isLunar());
		mmddCtrl.b_();
		mmddCtrl.a_();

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
		
		PreferenceStore.getInstance(this);
		// The lunar checkbox is only added when network access is allowed; without it the options
		// row stays empty.
		if (PreferenceStore.hasNetworkAccess()) {
			CheckBox useLunarBox = new CheckBox(this);
			useLunarBox.setButtonDrawable(R.drawable.check_box_pad);
			useLunarBox.setTextColor(Color.BLACK);
			useLunarBox.setText(R.string.str_date_type_lunar);
			
			optionsRow.setGravity(Gravity.CENTER);
			optionsRow.addView(useLunarBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
			
			useLunarBox.setOnCheckedChangeListener(new ByYearCheckedListener(this));
			// Listener is attached before setChecked, so restoring the initial state also fires
			// it.
			useLunarBox.setChecked(isLunar());
		}
		
		// Outside Chinese locales the whole options row is hidden, checkbox included.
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
		setupPreTimeWheelSimple();
	}
}
