/*
 * An HHMMSSCtrl variant with its own layout, the picker_item_colorful item layout, a colourful
 * wheel background, and wheel_item_color for both wheel text colours. Its applyTextSize and
 * bindClickListeners hide the hour and second wheels, where the base versions hide end_frame and
 * start_frame.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class HHMMSSCtrlColorfulStyle extends HHMMSSCtrl {

	public HHMMSSCtrlColorfulStyle(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("InflateParams")
	@Override
	protected final View createContentView() {
		return inflate(getContext(), R.layout.hhmmss_ctrl_colorful_style, null);
	}

	@Override
	protected final void setupWheels(int hour, int minute, int second) {
		// Set before super.setupWheels so the hour, minute and second adapters use this layout.
		enabledItemLayout = R.layout.picker_item_colorful;
		super.setupWheels(hour, minute, second);
	}

	@Override
	protected final void configureWheel(WheelView wheel,
			boolean isTimeWheel) {
		super.configureWheel(wheel, isTimeWheel);
		// Background and colours are applied after the base configuration, so they take effect
		// over it.
		wheel.setBackgroundResource(R.drawable.wheel_bg_colorful);
		wheel.setTextColors(
				getContext().getResources().getColor(R.color.wheel_item_color),
				getContext().getResources().getColor(R.color.wheel_item_color));
	}

	@Override
	public final void applyTextSize() {
		// Hides the hour wheel itself, not a label.
		findViewById(R.id.hh).setVisibility(View.GONE);
	}

	@Override
	public final void bindClickListeners() {
		// Hides the second wheel itself.
		findViewById(R.id.ss).setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
