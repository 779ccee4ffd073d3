/*
 * Day-wheel listener for an MMDDCtrl. It stores each new wheel index in dayIndex before clicking
 * at index 0, so dayIndex follows every change.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class MMDDDayListener implements OnWheelChangedListener {
	final MMDDCtrl ctrl;

	MMDDDayListener(MMDDCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldDay, int newDay) {
		ctrl.dayIndex = newDay;
		if (newDay == 0) {
			wheel.playClickSound();
		}
	}
}
