/*
 * An hour, minute and second picker whose second wheel range depends on the other two: at 00 hours
 * and 00 minutes it runs 1..59, so 00:00:00 cannot be picked, and otherwise it runs 0..59. With
 * the 1..59 adapter the wheel position is one less than the second, so updateSecondWheel and
 * getSecond convert between the two. onTimeChanged calls refreshSecondRange, which passes the
 * current second back through setSecond so the range follows the hour and minute. setEnabled
 * rebuilds every adapter with the enabled or disabled item layout.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class HHMMSSCtrl extends TimeCtrl {

	protected WheelView hourWheel;
	protected WheelView minuteWheel;
	protected WheelView secondWheel;

	/**
	 * Subclasses change enabledItemLayout before super.setupWheels, which applies it to the
	 * adapters.
	 */
	protected int enabledItemLayout = R.layout.picker_item;
	protected int disabledItemLayout = R.layout.picker_item_disabled;

	public HHMMSSCtrl(final Context context, final int hour, final int minute,
			final int second) {
		super(context);
		setupWheels(hour, minute, second);
	}

	public HHMMSSCtrl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupWheels(0, 0, 0);
	}

	private void setSecond(final int second) {
		updateSecondWheel(second, enabledItemLayout);
	}

	/**
	 * Picks the range from the current hour and minute and replaces the adapter only when its item
	 * count does not match (59 for 1..59, 60 for 0..59); if it matches, it returns without moving
	 * the wheel. After a swap the second becomes an index, one lower in the 59-item range and
	 * clamped at 0. Example: second 0 at 00:00 gives -1, clamped to 0, which shows 01; second 30
	 * gives index 29, which shows 30.
	 */
	private void updateSecondWheel(final int second, final int itemLayout) {
		NumericWheelAdapter secondAdapter = (NumericWheelAdapter) secondWheel
				.getViewAdapter();
		final int currentHour = hourWheel.getCurrentItem();
		final int currentMinute = minuteWheel.getCurrentItem();
		if (currentHour == 0 && currentMinute == 0) {
			if (secondAdapter == null
					|| secondWheel.getViewAdapter().getItemsCount() != 59) {
				secondAdapter = new NumericWheelAdapter(getContext(), 1, 59, "%02d");
			} else {
				return;
			}
		} else {
			if (secondAdapter == null
					|| secondWheel.getViewAdapter().getItemsCount() != 60) {
				secondAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");
			} else {
				return;
			}
		}

		secondAdapter.setItemResource(itemLayout);

		secondWheel.setViewAdapter(secondAdapter);
		int newSecond = second;
		if (secondWheel.getViewAdapter().getItemsCount() == 59) {
			newSecond -= 1;
		}

		if (newSecond < 0) {
			newSecond = 0;
		}

		secondWheel.setCurrentItem(newSecond);
	}

	// Refreshes the second range once all three wheels have adapters
	static void refreshSecondRange(final HHMMSSCtrl ctrl) {
		// Does nothing until every wheel exists and has an adapter, which for the second wheel
		// happens only at the end of setupWheels.
		if (ctrl.hourWheel != null && ctrl.secondWheel != null
				&& ctrl.minuteWheel != null) {
			final NumericWheelAdapter hourAdapter = (NumericWheelAdapter) ctrl.hourWheel
					.getViewAdapter();
			final NumericWheelAdapter minuteAdapter = (NumericWheelAdapter) ctrl.minuteWheel
					.getViewAdapter();
			final NumericWheelAdapter secondAdapter = (NumericWheelAdapter) ctrl.secondWheel
					.getViewAdapter();
			if (hourAdapter != null && minuteAdapter != null
					&& secondAdapter != null) {
				// getSecond returns the value, not the index, so the second is kept while
				// setSecond changes the range if it has to.
				ctrl.setSecond(ctrl.getSecond());
			}
		}
	}

	void onTimeChanged() {
		refreshSecondRange(this);
	}

	@SuppressWarnings("InflateParams")
	@Override
	protected View createContentView() {
		return inflate(getContext(), R.layout.hhmmss_ctrl, null);
	}

	protected void setupWheels(final int hour, final int minute,
			final int second) {
		minuteWheel = (WheelView) findViewById(R.id.mm);
		hourWheel = (WheelView) findViewById(R.id.hh);
		secondWheel = (WheelView) findViewById(R.id.ss);

		final NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
		final NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");

		hourAdapter.setItemResource(enabledItemLayout);
		minuteAdapter.setItemResource(enabledItemLayout);

		final HHMMSSHourListener hourListener = new HHMMSSHourListener(this);
		final HHMMSSMinuteListener minuteListener = new HHMMSSMinuteListener(
				this);
		final HHMMSSSecondListener secondListener = new HHMMSSSecondListener(
				this);

		configureWheel(hourWheel, true);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addChangingListener(hourListener);
		hourWheel.setCurrentItem(hour);

		configureWheel(minuteWheel, true);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.addChangingListener(minuteListener);
		minuteWheel.setCurrentItem(minute);

		// The second wheel gets its adapter from setSecond, whose range matches the hour and
		// minute just set.
		configureWheel(secondWheel, true);
		secondWheel.addChangingListener(secondListener);
		setSecond(second);
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.hh_text, R.id.mm_text, R.id.ss_text };
	}

	public final int getHour() {
		return hourWheel.getCurrentItem();
	}

	public final int getMinute() {
		return minuteWheel.getCurrentItem();
	}

	@Override
	public final int getWheelCount() {
		return 3;
	}

	public final int getSecond() {
		int second = secondWheel.getCurrentItem();
		// With the 1..59 adapter, index 0 means second 1.
		if (secondWheel.getViewAdapter().getItemsCount() == 59) {
			second += 1;
		}
		return second;
	}

	public void applyTextSize() {
		final View colon_label = findViewById(R.id.end_frame);
		colon_label.setVisibility(View.GONE);
	}

	public void bindClickListeners() {
		final View button = findViewById(R.id.start_frame);
		button.setVisibility(View.GONE);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Rebuilds the hour and minute adapters with the chosen item layout, then the second
		// adapter over its current range: 1..59 when the old one had 59 items, 0..59 otherwise.
		final int newItemLayout = enabled ? enabledItemLayout
				: disabledItemLayout;

		final int textColorRes = enabled ? R.color.wheel_text_enabled : R.color.wheel_text_disabled;

		final NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
		final NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");

		hourAdapter.setItemResource(newItemLayout);
		minuteAdapter.setItemResource(newItemLayout);

		hourWheel.setViewAdapter(hourAdapter);
		minuteWheel.setViewAdapter(minuteAdapter);
		// Must be read before the second adapter is replaced, since getSecond converts through the
		// current adapter's item count.
		final int second = getSecond();
		final NumericWheelAdapter secondAdapter = new NumericWheelAdapter(getContext(),
				secondWheel.getViewAdapter().getItemsCount() == 59 ? 1 : 0, 59, "%02d");
		secondAdapter.setItemResource(newItemLayout);
		secondWheel.setViewAdapter(secondAdapter);
		updateSecondWheel(second, newItemLayout);

		final TextView hourText = (TextView) findViewById(R.id.hh_text);
		hourText.setTextColor(getContext().getResources()
				.getColor(textColorRes));

		final TextView minuteText = (TextView) findViewById(R.id.mm_text);
		minuteText.setTextColor(getContext().getResources()
				.getColor(textColorRes));

		final TextView secondText = (TextView) findViewById(R.id.ss_text);
		secondText.setTextColor(getContext().getResources()
				.getColor(textColorRes));

		hourWheel.setEnabled(enabled);
		minuteWheel.setEnabled(enabled);
		secondWheel.setEnabled(enabled);
	}
}
