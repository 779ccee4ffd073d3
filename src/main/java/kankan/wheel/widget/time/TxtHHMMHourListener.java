package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class TxtHHMMHourListener implements OnWheelChangedListener {
	final TxtHHMMCtrl ctrl;

	TxtHHMMHourListener(TxtHHMMCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldHour, int newHour) {
		// Runs playClickSound() on the wheel whenever the hour reaches index 0.
		if (newHour == 0) {
			wheel.playClickSound();
		}

	}
}
