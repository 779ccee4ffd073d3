/*
 * Single non-cyclic numeric wheel with a title and a unit label. The value is kept as offset, its
 * distance from minValue, so the wheel index and offset are the same number. setValue and getValue
 * convert by subtracting or adding minValue.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class Times_Ctrl extends TimeCtrl {

	private String title;
	int offset;
	protected WheelView valueWheel;
	private String unit;
	protected ValueChangeListener listener;
	/**
	 * Defaults used by the AttributeSet constructor, giving 51 items, 0 through 50. Field
	 * initializers run after super returns, so the values-taking constructor overwrites them
	 * before setupWheel.
	 */
	int minValue = 0;
	int maxValue = 50;

	public Times_Ctrl(Context context, int value,  int minValue_,  int maxValue_) {
		super(context);
		// 为默认值赋值
		this.offset = value - minValue_;
		this.minValue = minValue_;
		this.maxValue = maxValue_;
		setupWheel();
	}

	public Times_Ctrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWheel();
	}

	private void setupWheel() {
		valueWheel = (WheelView) findViewById(R.id.times_wheel);

		kankan.wheel.widget.adapters.NumericWheelAdapter valueAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
				minValue,
				maxValue,
				"%02d");

		valueAdapter.setItemResource(R.layout.picker_item);

		// @formatter:off
		TimesWheelListener valueListener = new TimesWheelListener(this);
		
		// @formatter:on

		configureWheel(valueWheel, false);

		valueWheel.setViewAdapter(valueAdapter);
		valueWheel.addChangingListener(valueListener);
		valueWheel.setCurrentItem(offset);

	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.times_title, R.id.times_unit };
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	@Override
	protected View createContentView() {
		return inflate(getContext(), R.layout.times_ctrl, null);
	}

	/**
	 * Works only after construction, since the label comes from the layout that TimeCtrl's init
	 * added.
	 */
	public final void setTitle(String title) {
		this.title = title;
		TextView titleTV = ((TextView) findViewById(R.id.times_title));
		titleTV.setText(title);

	}

	public final void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	public final void setValue(int value) {
		offset = value - minValue;
		valueWheel.setCurrentItem(offset);
	}

	public final void setUnit(String unit) {
		this.unit = unit;
		TextView unitTV = ((TextView) findViewById(R.id.times_unit));
		unitTV.setText(unit);
	}

	public final int getValue() {
		return offset + minValue;
	}

	@Override
	public final int getWheelCount() {
		return 1;
	}

}
