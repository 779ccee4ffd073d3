package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class HHMMMinuteListener implements OnWheelChangedListener {
	final HHMMCtrl ctrl;

	HHMMMinuteListener(HHMMCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldMinute, int newMinute) {
		// Runs playClickSound() whenever the minute index is a multiple of 30.
		if (newMinute % 30 == 0) {
			wheel.playClickSound();
		}

	}
}
