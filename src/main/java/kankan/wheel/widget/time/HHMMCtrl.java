/*
 * A two-wheel hour and minute picker. The constructor lets TimeCtrl build the content from
 * createContentView, then setupWheels creates the adapters, attaches the listeners and positions
 * the wheels. The hour range comes from createHourAdapter, which subclasses can override. Both
 * adapters start at 0, so a wheel position equals its value, and getHour and getMinute rely on
 * that.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class HHMMCtrl extends TimeCtrl {

	protected WheelView hourWheel;
	protected WheelView minuteWheel;

	public HHMMCtrl(final Context context, final int hour, final int minute) {
		super(context);
		setupWheels(hour, minute);
	}

	public HHMMCtrl(final Context context, final AttributeSet attrs) {
		// The attribute-set constructor starts the picker at hour 0, minute 1 through the other
		// constructor.
		this(context, 0, 1);
	}

	@SuppressWarnings("InflateParams")
	@Override
	protected View createContentView() {
		return inflate(getContext(), R.layout.hhmm_ctrl, null);
	}

	protected void setupWheels(final int hour, final int minute) {
		minuteWheel = (WheelView) findViewById(R.id.mm);
		hourWheel = (WheelView) findViewById(R.id.hh);

		final NumericWheelAdapter hourAdapter = createHourAdapter();
		final NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");

		hourAdapter.setItemResource(R.layout.picker_item);
		minuteAdapter.setItemResource(R.layout.picker_item);

		final HHMMHourListener hourListener = new HHMMHourListener(this);
		final HHMMMinuteListener minuteListener = new HHMMMinuteListener(
				this);

		configureWheel(hourWheel, true);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addChangingListener(hourListener);
		// The position is an item index; with a 0-based adapter it equals the hour.
		hourWheel.setCurrentItem(hour);

		configureWheel(minuteWheel, true);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.addChangingListener(minuteListener);
		minuteWheel.setCurrentItem(minute);
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.hh_text, R.id.mm_text };
	}

	protected NumericWheelAdapter createHourAdapter() {
		return new NumericWheelAdapter(getContext(), 0, 23, "%02d");
	}

	public final int getHour() {
		return hourWheel.getCurrentItem();
	}

	@Override
	public final int getWheelCount() {
		return 2;
	}

	public final int getMinute() {
		return minuteWheel.getCurrentItem();
	}

	/**
	 * Switches to an "hh:mm" look by hiding the two unit labels and showing a ":" between the
	 * wheels.
	 */
	public final void showColonLabel() {
		final View hourLabel = findViewById(R.id.hh_text);
		final View minuteLabel = findViewById(R.id.mm_text);
		final View colon_label = findViewById(R.id.hhmm_colon);

		hourLabel.setVisibility(View.GONE);
		minuteLabel.setVisibility(View.GONE);
		colon_label.setVisibility(View.VISIBLE);
		((TextView) colon_label).setText(":");
	}
}
