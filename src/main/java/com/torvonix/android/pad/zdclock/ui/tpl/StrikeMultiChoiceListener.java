/*
 * Records each checkbox toggle from the hours dialog in strikeHours at the toggled row's index, so
 * that array needs one slot per row.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

final class StrikeMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final StrikeActivity activity;

    StrikeMultiChoiceListener(StrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.strikeHours[which] = isChecked;
    }
}
