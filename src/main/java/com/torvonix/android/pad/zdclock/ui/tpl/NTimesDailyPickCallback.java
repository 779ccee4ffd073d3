/*
 * Writes the confirmed hour and minute into the row of activity.times fixed when the dialog
 * opened, then redraws that row with showTime. A reset leaves the time unchanged.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.DialogCallback;
import kankan.wheel.widget.time.HHMMCheckCtrl;

final class NTimesDailyPickCallback implements DialogCallback {

    final NTimesDailyClickListener owner;
    final int position;

    NTimesDailyPickCallback(NTimesDailyClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onConfirm(Object ctrl) {
        HHMMCheckCtrl base = (HHMMCheckCtrl) ctrl;
        // The position is captured per dialog, so each open dialog writes only to its own row.
        owner.activity.times[position][0] = base.getHour();
        owner.activity.times[position][1] = base.getMinute();
        owner.activity.showTime(position);
    }
}
