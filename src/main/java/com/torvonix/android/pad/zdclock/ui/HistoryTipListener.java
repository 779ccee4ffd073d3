package com.torvonix.android.pad.zdclock.ui;

import android.content.DialogInterface;

import com.torvonix.android.zdclock.global.ConfigManager;

/**
 * The history tip's button: the tip is not shown again.
 */
final class HistoryTipListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    HistoryTipListener(HistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Any button of the tip, whatever its index, turns the tip off for good.
     */
    public void onClick(DialogInterface dialog, int which) {
        ConfigManager.getInstance(activity).setNowShowHistoryTip();
    }
}
