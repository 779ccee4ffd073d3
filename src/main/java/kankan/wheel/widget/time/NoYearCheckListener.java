package kankan.wheel.widget.time;

import android.widget.CompoundButton;

/**
 * Passes the state to the control's no-year setting without validating it, unlike
 * LunarSwitchListener.
 */
final class NoYearCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DateCtrl ctrl;

    NoYearCheckListener(DateCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The year, month and day reads below do not notify the listener.
        ctrl.setNoYear(checked);
        if (ctrl.listener != null) {
            ctrl.getYear();
            ctrl.getMonth();
            ctrl.getDay();
        }
    }
}
