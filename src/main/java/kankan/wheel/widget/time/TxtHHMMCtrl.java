/*
 * Hour and minute picker that builds its own layout. createContentView returns null, so TimeCtrl
 * adds nothing, and the setupWheels override inflates txt_hhmm_ctrl. It then fills two cyclic
 * wheels, 0-23 and 0-59, where each index equals its value.
 */
package kankan.wheel.widget.time;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class TxtHHMMCtrl extends HHMMCtrl {

	public TxtHHMMCtrl(Context context, int hour, int minute) {
		super(context, hour, minute);
	}

	public TxtHHMMCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Its own layout is added by setupWheels, so TimeCtrl adds none. */
	@Override
	protected View createContentView() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void setupWheels(int hour, int minute) {
		// The cast means the context must be an Activity; any other Context throws
		// ClassCastException here.
		addView(((Activity) getContext()).getLayoutInflater().inflate(
				R.layout.txt_hhmm_ctrl, null), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The wheels can only be found after the addView above.
		minuteWheel = (WheelView) findViewById(R.id.mm);
		hourWheel = (WheelView) findViewById(R.id.hh);

		kankan.wheel.widget.adapters.NumericWheelAdapter hourAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
				0,
				23,
				"%02d");

		kankan.wheel.widget.adapters.NumericWheelAdapter minuteAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
				0,
				59,
				"%02d");
		hourAdapter.setItemResource(R.layout.picker_item);
		minuteAdapter.setItemResource(R.layout.picker_item);
		TxtHHMMHourListener hourListener = new TxtHHMMHourListener(this);
		TxtHHMMMinuteListener minuteListener = new TxtHHMMMinuteListener(this);
		configureWheel(hourWheel, true);

		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addChangingListener(hourListener);// 监听事件的设置

		// hour and minute are used directly as indexes, which works because both adapters start at
		// 0: minute 7 selects index 7, which shows 07.
		hourWheel.setCurrentItem(hour);

		configureWheel(minuteWheel, true);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.addChangingListener(minuteListener);
		minuteWheel.setCurrentItem(minute);

	}

}
