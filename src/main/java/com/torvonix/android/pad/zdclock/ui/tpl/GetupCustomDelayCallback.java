/*
 * Handles a confirmed custom snooze delay by copying the picked minutes into the Getup activity
 * and relabeling the custom row of the delay list. Only the minute wheel is read, and a reset
 * changes nothing.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import com.torvonix.android.pad.zdclock.R;

import kankan.wheel.widget.time.HHMMSSCtrlSimpleStyle;
import kankan.wheel.widget.time.DialogCallback;

final class GetupCustomDelayCallback implements DialogCallback {

    final GetupRepeatItemListener owner;

    GetupCustomDelayCallback(GetupRepeatItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onConfirm(Object ctrl) {
        HHMMSSCtrlSimpleStyle delayCtrl = (HHMMSSCtrlSimpleStyle) ctrl;
        owner.activity.delayMinutes = delayCtrl.getMinute();
        // savedDelayMinutes keeps the custom value so the picker opens on it next time, while
        // delayMinutes is the delay currently in use.
        owner.activity.savedDelayMinutes = delayCtrl.getMinute();
        String minute = "(" + owner.activity.delayMinutes + owner.activity.getString(R.string.common_minute3) + ")";
        // Row 3 of delayTimeItems is the custom entry; picking 20 minutes gives the custom label
        // followed by "(20" plus the minute unit and ")".
        owner.activity.delayTimeItems[3] = owner.activity.getString(R.string.custom) + minute;
        owner.activity.updateDelayTimeText();
    }
}
