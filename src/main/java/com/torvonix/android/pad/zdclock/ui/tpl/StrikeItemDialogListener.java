/*
 * Passes the strike item at the tapped row to StrikeActivity.onStrikeItemSelected and then closes
 * the dialog. The row index is read from the adapter, so the dialog's rows must come from that
 * same adapter in the same order.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.torvonix.android.zdclock.model.StrikeItem;

final class StrikeItemDialogListener implements DialogInterface.OnClickListener {

    final StrikeActivity activity;
    final ArrayAdapter adapter;

    StrikeItemDialogListener(StrikeActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StrikeActivity.onStrikeItemSelected(activity, (StrikeItem) adapter.getItem(which));
        dialog.dismiss();
    }
}
