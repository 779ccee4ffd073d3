/*
 * Stores the picked week of the month and refreshes its view. The dialog's zero-based row becomes
 * a one-based week number, so the third row, which is 2, gives week 3.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

final class SomeWeekOfMonthChoiceListener implements DialogInterface.OnClickListener {

    final SomeWeekOfMonthActivity activity;

    SomeWeekOfMonthChoiceListener(SomeWeekOfMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.weekNumber = which + 1;
        activity.refreshNumberView();
        dialog.dismiss();
    }
}
