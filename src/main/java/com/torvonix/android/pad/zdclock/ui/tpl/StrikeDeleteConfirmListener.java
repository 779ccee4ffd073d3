/*
 * Deletes the StrikeItem captured when the confirm dialog was built by passing it to
 * StrikeActivity.deleteStrikeItem. The listener field holds that item, and the button index is not
 * read.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

import com.torvonix.android.zdclock.model.StrikeItem;

final class StrikeDeleteConfirmListener implements DialogInterface.OnClickListener {

    final StrikeActivity activity;
    final StrikeItem listener;

    StrikeDeleteConfirmListener(StrikeActivity activity, StrikeItem listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StrikeActivity.deleteStrikeItem(activity, listener);
    }
}
