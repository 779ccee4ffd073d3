/*
 * Single cyclic wheel showing 1 through 60, each value padded by a space on both sides. Both
 * constructors run the same setup. Since there is only one wheel, the start and end highlights
 * both fall back to the middle frame.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class MMCtrl extends TimeCtrl {

	int currentIndex;
	private WheelView minuteWheel;

	public MMCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWheel();
	}

	/**
	 * defStyle is not forwarded, so this constructor behaves exactly like the two-argument one.
	 */
	public MMCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setupWheel();
	}

	private void setupWheel() {
		minuteWheel = (WheelView) findViewById(R.id.dd);

		kankan.wheel.widget.adapters.NumericWheelAdapter minuteAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
				1,
				60,
				" %02d ");
		minuteAdapter.setItemResource(R.layout.picker_item);

		MMWheelListener minuteListener = new MMWheelListener(this);
		configureWheel(minuteWheel, true);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.addChangingListener(minuteListener);
		// currentIndex is still 0 here, so the wheel opens on its first item, which shows 1.
		minuteWheel.setCurrentItem(currentIndex);
	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.mm_text };
	}

	@Override
	protected final int[] getClickableIds() {
		return null;
	}

	@Override
	protected final View createContentView() {
		return inflate(getContext(), R.layout.mm_ctrl, null);
	}

	@Override
	public final int getWheelCount() {
		return 1;
	}

	@Override
	public final void highlightStart() {
		highlightMiddle();
	}

	@Override
	public final void highlightEnd() {
		highlightMiddle();
	}
}
