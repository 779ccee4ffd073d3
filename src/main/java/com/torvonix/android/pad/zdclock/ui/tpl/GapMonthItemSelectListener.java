package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the spinner choice into loopSize; the spinner rows must match monthCounts index for
 * index.
 */
final class GapMonthItemSelectListener implements AdapterView.OnItemSelectedListener {

    final GapMonthActivity activity;

    GapMonthItemSelectListener(GapMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the month count at that position, not the position itself.
        activity.loopSize = GapMonthActivity.monthCounts[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
