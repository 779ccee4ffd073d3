/*
 * A variant of the hour-minute picker whose hour wheel runs from 0 to 99 instead of 0 to 23;
 * HHMMCtrl.setupWheels takes this adapter from createHourAdapter.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class HH99_MM_Ctrl extends HHMMCtrl {

	public HH99_MM_Ctrl(final Context context, final int hour, final int min) {
		super(context, hour, min);
	}

	public HH99_MM_Ctrl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final NumericWheelAdapter createHourAdapter() {
		return new NumericWheelAdapter(getContext(), 0, 99, "%02d");
	}
}
