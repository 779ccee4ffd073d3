/*
 * Drives a four-button ring duration selector backed by a minutes-and-seconds wheel dialog.
 * Buttons 0 to 2 pick fixed values (60000 ms, -1 and 0), and button 3 opens the wheel, whose
 * confirmed value arrives in onConfirm. Every path ends in setDuration, which highlights the
 * matching button, loads custom values into the wheel and notifies the listener. The container's
 * Integer tag decides whether the button layout is inflated into it.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TimeWheelDialogCtrl;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;

import kankan.wheel.widget.time.DialogCallback;
import kankan.wheel.widget.time.HourMinuteSimpleStyleCtrl;

/**
 * 响铃时长的编辑器
 *
 */
public final class RingDurationPicker implements View.OnClickListener, DialogCallback {
	/**
	 * A button's index in this array is the selectedIndex value that setDuration assigns to it.
	 */
	private static final int[] buttonIds = new int[] {
		R.id.ringdur_btn0, R.id.ringdur_btn1,
		R.id.ringdur_btn2, R.id.ringdur_btn3
	};
	
	/**
	 * Index into buttonIds of the highlighted button. A value of 3 means a custom wheel duration.
	 */
	private int    selectedIndex = 0;
	
	/**
	 * Current duration in milliseconds. The values 60000, -1 and 0 map to buttons 0, 1 and 2, and
	 * anything else maps to button 3.
	 */
	private long   duration = 0;
	
	private ViewGroup container;
	
	private TimeWheelDialogCtrl wheelPicker;
	
	private DurationListener  listener;
	
	/**
	 * 设置响铃时长重新显示
	 * @param context
	 * @param container
	 */
	public RingDurationPicker(Context context, ViewGroup container,
			long duration) {
		this.duration = duration;
		this.container = container;
		HourMinuteSimpleStyleCtrl ctrl = new HourMinuteSimpleStyleCtrl(context);
		ctrl.setTaggedColor(context.getResources().getColor(R.color.app_main_color_blue));
		wheelPicker = new TimeWheelDialogCtrl(ctrl);
		wheelPicker.setCallback(this);
		// The container must carry an Integer tag, or unboxing fails. Only 0 inflates the button
		// group; any other value expects the buttons to exist already.
		int t = (Integer) container.getTag();
		if (t == 0) {
			LayoutInflater.from(context).inflate(R.layout.ring_button_group, container);
		}
		int i = 0;
		// Gives every button the unselected style and this click handler before the initial
		// selection is applied.
		while (i < buttonIds.length) {
			View v = container.findViewById(buttonIds[i]);
			styleDurationButton(i);
			v.setOnClickListener(this);
			i++;
		}
		// The listener is still null here, so this only sets the highlight and wheel. setListener
		// repeats the call to notify.
		setDuration(duration);
	}
	
	private TextView findDurationButton(int id) {
		return (TextView) container.findViewById(id);
	}
	
	private void setDuration(long duration) {
		// Remembered so that only the previously highlighted button gets restyled.
		final int pre = selectedIndex;
		this.duration = duration;
		String value;
		if (duration == 1000 * 60) {
			value = container.getContext().getString(R.string.ring_setting_dur3);
			selectedIndex = 0;
		} else if (duration == -1) {
			value = container.getContext().getString(R.string.ring_setting_dur4);
			selectedIndex = 1;
		} else if (duration == 0) {
			value = container.getContext().getString(R.string.ring_setting_dur5);
			selectedIndex = 2;
		} else {
			selectedIndex = 3;
			// Example: 95000 ms gives min 1 and sec 35, which are loaded into the wheel.
			int min = (int) (duration / (60 * 1000));
			int sec = (int) ((duration % (60 * 1000)) / 1000);
			HourMinuteSimpleStyleCtrl ctrl = (HourMinuteSimpleStyleCtrl) wheelPicker.getCtrl();
			ctrl.setTime(min, sec);
			value = TimeDistanceUtils.getUnitTimeString(container.getContext(), duration, 2);
		}
		int cur = selectedIndex;
		// Restyling pre before highlighting cur keeps the highlight when both are the same index.
		styleDurationButton(pre);
		TextView curButton = findDurationButton(buttonIds[cur]);
		curButton.setBackgroundResource(R.drawable.strike_tab_on_bg_pressed);
		if (listener != null) {
			listener.onDurationChanged(value, duration);
		}
	}
	
	private void styleDurationButton(int pos) {
		TextView button = findDurationButton(buttonIds[pos]);
		button.setTextColor(container.getResources().getColor(R.color.ring_settings_layout_text_color));
		button.setBackgroundResource(R.drawable.strike_tab_on_bg);
	}
	

	@Override
	public final void onReset() {
		//donothing
	}

	/**
	 * A new listener immediately receives the current duration's text and value.
	 */
	public final void setListener(DurationListener listener) {
		this.listener = listener;
		if (this.listener != null) {
			setDuration(duration);
		}
	}

	/**
	 * @param value the wheel control holding minutes and seconds
	 */
	@Override
	public final void onConfirm(Object value) {
		HourMinuteSimpleStyleCtrl ctrl = (HourMinuteSimpleStyleCtrl) value;
		int[] time = ctrl.getValues();
		// Example: values {2, 30} give 150000 ms. A confirmed 1:00 gives 60000 and 0:00 gives 0,
		// so setDuration highlights button 0 or 2 instead of button 3.
		setDuration(time[0] * 60 * 1000L + time[1] * 1000L);
	}

	@Override
	public final void onClick(View v) {
		// -2 marks "no fixed value". Button 3 leaves it unchanged, so its duration is only set
		// later by onConfirm.
		long dur = -2;
		switch (v.getId()) {
		case R.id.ringdur_btn0:
			dur = 1000 * 60;
			break;
		case R.id.ringdur_btn1:
			dur = -1;
			break;
		case R.id.ringdur_btn2:
			dur = 0;
			break;
		case R.id.ringdur_btn3:
			wheelPicker.show();
			break;
		}
		if (dur != -2) {
			setDuration(dur);
		}
	}
}
