/*
 * Applies the shift dialog's result to one day of the Shifts activity. A reset marks the day as a
 * rest day, and a confirm stores the start time and clears the rest flag. Both paths then redraw
 * that day's text.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.HHMMCtrl;
import kankan.wheel.widget.time.DialogCallback;

final class ShiftsPickCallback implements DialogCallback {

    final ShiftsClickListener owner;
    final int position;

    ShiftsPickCallback(ShiftsClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onReset() {
        // A reset leaves startHours and startMinutes unchanged, so the old time comes back if the
        // day is set to work again.
        owner.activity.restFlags[position] = true;
        ShiftsActivity.showDayText(owner.activity, position);
    }

    @Override
    public void onConfirm(Object ctrl) {
        HHMMCtrl base = (HHMMCtrl) ctrl;
        owner.activity.startHours[position] = base.getHour();
        owner.activity.startMinutes[position] = base.getMinute();
        owner.activity.restFlags[position] = false;
        ShiftsActivity.showDayText(owner.activity, position);
    }
}
