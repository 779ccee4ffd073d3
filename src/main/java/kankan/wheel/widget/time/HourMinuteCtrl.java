/*
 * Two-wheel picker whose first wheel spans 0 to 30 and whose second wheel switches between 1-59
 * and 0-59, so the pair can never read zero and zero. The control listens to both wheels itself.
 * onChanged swaps the second wheel's adapter whenever the first wheel enters or leaves 0. setTime
 * and getValues translate between indexes and values by checking whether 59 or 60 items are
 * installed.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.view.View;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class HourMinuteCtrl extends TimeCtrl implements kankan.wheel.widget.OnWheelChangedListener {

	public HourMinuteCtrl(Context context) {
		super(context);
		// These lookups work only because TimeCtrl's constructor has already added the mmss_ctrl
		// layout from createContentView.
		hourWheel = (WheelView) findViewById(R.id.wheel_m);

		hourWheel.addChangingListener(this);

		configureWheel(hourWheel, true);
		kankan.wheel.widget.adapters.NumericWheelAdapter hourAdapter = createAdapter(context, 0, 30);
		hourAdapter.setItemResource(R.layout.picker_item);

		hourWheel.setViewAdapter(hourAdapter);

		minuteWheel = (WheelView) findViewById(R.id.wheel_s);
		minuteWheel.addChangingListener(this);

		// The second wheel starts on the 1-59 range, which is the one onChanged expects while the
		// first wheel is at 0.
		kankan.wheel.widget.adapters.NumericWheelAdapter minuteAdapter = createAdapter(context, 1, 59);
		minuteAdapter.setItemResource(R.layout.picker_item);
		minuteWheel.setViewAdapter(minuteAdapter);

		configureWheel(minuteWheel, true);
	}

	// @formatter:off
	protected WheelView hourWheel;
	protected WheelView minuteWheel;

	private ChangeListener listener;

	// @formatter:on

	private static kankan.wheel.widget.adapters.NumericWheelAdapter createAdapter(Context context, int min,
			int max) {
		kankan.wheel.widget.adapters.NumericWheelAdapter adapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(context,
				min,
				max,
				"%02d");
		adapter.setItemResource(R.layout.picker_item);
		return adapter;
	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.mm_text, R.id.ss_text };
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	@Override
	protected View createContentView() {
		return inflate(getContext(), R.layout.mmss_ctrl,
				null);
	}

	/**
	 * minute is a value, not an index: with 1-59 installed, minute 5 goes to index 4; with 0-59 it
	 * goes to index 5. hour is used directly as the index, which matches because the first wheel
	 * starts at 0.
	 */
	public final void setTime(int hour, int minute) {
		WheelView h = (WheelView) findViewById(R.id.wheel_m);
		WheelView m = (WheelView) findViewById(R.id.wheel_s);
		h.setCurrentItem(hour);
		if (m.getViewAdapter().getItemsCount() == 59) {
			m.setCurrentItem(minute - 1);

		} else {
			m.setCurrentItem(minute);
		}

	}

	@Override
	public final synchronized void onChanged(WheelView wheel, int oldValue,
			int newValue) {
		WheelView h = (WheelView) findViewById(R.id.wheel_m);
		WheelView m = (WheelView) findViewById(R.id.wheel_s);
		kankan.wheel.widget.adapters.NumericWheelAdapter em = (kankan.wheel.widget.adapters.NumericWheelAdapter) m.getViewAdapter();

		if (h.getCurrentItem() == 0) {// 第一个滚轮为 0 时，第二个滚轮为 [1-59]
			// getItemsCount() on the adapter is compared against 59 and 60 to tell which range is installed.
			// Swapping shifts the index so the shown value stays the same: index 5 showing 5
			// becomes index 4 showing 5.
			if (em.getItemsCount() != 59) {
				m.setViewAdapter(createAdapter(getContext(), 1, 59));
				// Index 0 stays put: under 0-59 it showed 0, which 1-59 lacks, so the value
				// becomes 1.
				if (m.getCurrentItem() != 0) {
					m.setCurrentItem(m.getCurrentItem() - 1);
				}
			}

		} else {
			if (em.getItemsCount() != 60) {// 否则第二个滚轮为 [0-59]
				m.setViewAdapter(createAdapter(getContext(), 0, 59));
				m.setCurrentItem(m.getCurrentItem() + 1);
			}
		}

		if (listener != null) {
			getValues();
		}

	}

	@Override
	public final int getWheelCount() {
		return 2;
	}

	/**
	 * Inverse of setTime: with 59 items, index 4 yields minute 5; with 60 items, index 4 yields
	 * minute 4. The result is a new two-element array with the hour first.
	 */
	public final int[] getValues() {
		int curHour, curMinute;
		WheelView hCtrl = (WheelView) findViewById(R.id.wheel_m);
		WheelView mCtrl = (WheelView) findViewById(R.id.wheel_s);
		curHour = hCtrl.getCurrentItem();
		if (mCtrl.getViewAdapter().getItemsCount() == 59) {
			curMinute = (mCtrl.getCurrentItem() + 1);
		} else {
			curMinute = (mCtrl.getCurrentItem());
		}
		return new int[] { curHour, curMinute };
	}

}
