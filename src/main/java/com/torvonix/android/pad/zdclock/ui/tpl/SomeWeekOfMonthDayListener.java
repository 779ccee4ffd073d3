/*
 * Maps the picked row of the day-of-week dialog to its value in weekDayValues, so those values
 * must line up with the dialog's rows. It then closes the dialog and refreshes the day-of-week
 * view.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

final class SomeWeekOfMonthDayListener implements DialogInterface.OnClickListener {

    final SomeWeekOfMonthActivity activity;

    SomeWeekOfMonthDayListener(SomeWeekOfMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dayOfWeekIndex = SomeWeekOfMonthActivity.weekDayValues[which];
        activity.refreshDayOfWeekView();
    }
}
