package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.HHMMCtrl;
import kankan.wheel.widget.time.ak;

/**
 * The no-argument event marks the shift as rest; a picked time clears the rest flag.
 */
final class ShiftsPickCallback implements ak {

    final ShiftsClickListener owner;
    final int position;

    ShiftsPickCallback(ShiftsClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void a() {
        owner.activity.restFlags[position] = true;
        ShiftsActivity.refreshShiftView(owner.activity, position);
    }

    @Override
    public void a(Object ctrl) {
        HHMMCtrl base = (HHMMCtrl) ctrl;
        owner.activity.startHours[position] = base.e();
        owner.activity.startMinutes[position] = base.g();
        // A picked time always turns the rest state off for this shift.
        owner.activity.restFlags[position] = false;
        ShiftsActivity.refreshShiftView(owner.activity, position);
    }
}
