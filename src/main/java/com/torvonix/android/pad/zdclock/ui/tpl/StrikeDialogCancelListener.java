/*
 * Cancels the running download if there is one, or otherwise just closes the dialog. When
 * downloadTask is not null, this handler does not dismiss the dialog itself.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

final class StrikeDialogCancelListener implements DialogInterface.OnClickListener {

    final StrikeActivity activity;

    StrikeDialogCancelListener(StrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.downloadTask != null) {
            activity.downloadTask.cancel();
        } else {
            dialog.dismiss();
        }
    }
}
