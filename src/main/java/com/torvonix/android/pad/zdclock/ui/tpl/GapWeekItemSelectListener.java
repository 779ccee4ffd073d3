package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the spinner choice into loopSize; the spinner rows must match weekCounts index for
 * index.
 */
final class GapWeekItemSelectListener implements AdapterView.OnItemSelectedListener {

    final GapWeekActivity activity;

    GapWeekItemSelectListener(GapWeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the week count at that position, not the position itself.
        activity.loopSize = GapWeekActivity.weekCounts[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
