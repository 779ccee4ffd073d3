package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class MMDDMonthListener implements b {
	final MMDDCtrl ctrl;

	MMDDMonthListener(MMDDCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void a(WheelView wheel, int oldMonth, int newMonth) {
		// Despite its name it sits on the day wheel (MMDDCtrl.setupWheels) and writes dayIndex.
		ctrl.dayIndex = newMonth;
		if (newMonth == 0) {
			wheel.g();
		}
	}
}
