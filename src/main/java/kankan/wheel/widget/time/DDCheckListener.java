/*
 * Forwards a compound button's checked state to its DDCtrl, turning lunar mode on when checked and
 * off when cleared.
 */
package kankan.wheel.widget.time;

import android.widget.CompoundButton;

final class DDCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DDCtrl ctrl;

    DDCheckListener(DDCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ctrl.setLunarMode(checked);
    }
}
