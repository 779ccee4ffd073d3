/*
 * Day-wheel listener for a DateAbstractCtrl. Its only effect is a click sound when the wheel lands
 * on index 0, and it stores nothing in the control.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class DateWheelListener implements OnWheelChangedListener {
    final DateAbstractCtrl ctrl;

    DateWheelListener(DateAbstractCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldDay, int newDay) {
        // Runs playClickSound() on the wheel whenever it reaches index 0.
        if (newDay == 0) {
            wheel.playClickSound();
        }
    }
}
