/*
 * Year-wheel listener for a YYMMCtrl. It stores nothing in the control and only clicks when the
 * wheel lands on index 0.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class YYMMYearListener implements OnWheelChangedListener {
    final YYMMCtrl ctrl;

    YYMMYearListener(YYMMCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldYear, int newYear) {
        // Runs playClickSound() on the wheel whenever it reaches index 0.
        if (newYear == 0) {
            wheel.playClickSound();
        }
    }
}
