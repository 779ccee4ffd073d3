package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

/**
 * Cancel or Back on the hour dialog puts back the hours it was opened with, and drops the dialog
 * so that its checks are built again from them.
 */
final class StrikeHoursCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    final StrikeActivity activity;

    StrikeHoursCancelListener(StrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        System.arraycopy(activity.shownHours, 0, activity.strikeHours, 0, activity.strikeHours.length);
        activity.removeDialog(110);
    }
}
