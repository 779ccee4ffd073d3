package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;

/**
 * The history list's delete-all button: every history clock goes, and so does the screen.
 */
final class DeleteHistoryClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    DeleteHistoryClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Deletes every history clock without asking.
     */
    public void onClick(View v) {
        LogicFactory.getHistoryLogic(activity).deleteAllHistoryClock();
        // The screen closes instead of redrawing its now empty list.
        activity.finish();
    }
}
