/*
 * Applies the hour choices when the strike-hours dialog's button is clicked. Silent strike is
 * applied only while strike is enabled, and the hours text is refreshed either way.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

final class StrikeDialogDismissListener implements DialogInterface.OnClickListener {

    final StrikeActivity activity;

    StrikeDialogDismissListener(StrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.strikeEnabled) {
            activity.applySilentStrike();
        }
        activity.updateHoursText();
    }
}
