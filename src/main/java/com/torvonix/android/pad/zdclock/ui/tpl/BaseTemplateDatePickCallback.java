/*
 * Receives the confirmed date from the start-date dialog and copies it into the activity's year,
 * month and day fields, its lunar flag, and the tag and text of the clicked field. onReset does
 * nothing, so a reset leaves the stored date as it was.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.DialogCallback;

final class BaseTemplateDatePickCallback implements DialogCallback {

    final BaseTemplateDateClickListener owner;

    BaseTemplateDatePickCallback(BaseTemplateDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onConfirm(Object ctrl) {
        DateCtrl dateCtrl = (DateCtrl) ctrl;
        owner.activity.year = dateCtrl.getYear();
        // The dialog reports a one-based month and the activity keeps a zero-based one, so a
        // picked month 3 is stored as 2.
        owner.activity.month = dateCtrl.getMonth() - 1;
        owner.activity.day = dateCtrl.getDay();
        owner.activity.setLunar(dateCtrl.isLunarCalendar());
        // Rewrites the tag in the same {year, month, day} form that BaseTemplateDateClickListener
        // reads.
        owner.view.setTag(new int[]{owner.activity.year, owner.activity.month, owner.activity.day});
        owner.view.setText(owner.activity.formatDate(owner.activity.year, owner.activity.month, owner.activity.day, dateCtrl.isLunarCalendar()));
    }
}
