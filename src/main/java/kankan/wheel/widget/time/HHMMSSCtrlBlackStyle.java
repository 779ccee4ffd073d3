/*
 * An HHMMSSCtrl variant with its own layout, the picker_item_black item layout, and
 * wheel_item_color for both wheel text colours. setupWheels changes the item layout before the
 * base setup builds the adapters, and configureWheel applies its colours after the base
 * configuration, so they are not overwritten by it.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class HHMMSSCtrlBlackStyle extends HHMMSSCtrl {

	public HHMMSSCtrlBlackStyle(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("InflateParams")
	@Override
	protected final View createContentView() {
		return inflate(getContext(), R.layout.hhmmss_ctrl_black_style, null);
	}

	@Override
	protected final void setupWheels(final int hour, final int minute,
			final int second) {
		// Must come before super.setupWheels, which applies enabledItemLayout; HHMMSSCtrl's field
		// initialiser has already run by the time its constructor calls this override, so the
		// value is kept.
		enabledItemLayout = R.layout.picker_item_black;
		super.setupWheels(hour, minute, second);
	}

	@Override
	protected final void configureWheel(final WheelView wheel,
			final boolean isTimeWheel) {
		super.configureWheel(wheel, isTimeWheel);
		// Both text colours passed are wheel_item_color.
		wheel.setTextColors(
				getContext().getResources().getColor(R.color.wheel_item_color),
				getContext().getResources().getColor(R.color.wheel_item_color));
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
