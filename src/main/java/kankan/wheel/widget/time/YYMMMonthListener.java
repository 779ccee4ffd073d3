/*
 * Month-wheel listener for a YYMMCtrl. It stores nothing in the control and only clicks when the
 * wheel lands on index 0.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class YYMMMonthListener implements OnWheelChangedListener {
    final YYMMCtrl ctrl;

    YYMMMonthListener(YYMMCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldMonth, int newMonth) {
        // Runs playClickSound() on the wheel whenever it reaches index 0.
        if (newMonth == 0) {
            wheel.playClickSound();
        }
    }
}
