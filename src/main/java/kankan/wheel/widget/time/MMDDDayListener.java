package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class MMDDDayListener implements b {
	final MMDDCtrl ctrl;

	MMDDDayListener(MMDDCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void a(WheelView wheel, int oldDay, int newDay) {
		ctrl.dayIndex = newDay;
		if (newDay == 0) {
			wheel.g();
		}
	}
}
