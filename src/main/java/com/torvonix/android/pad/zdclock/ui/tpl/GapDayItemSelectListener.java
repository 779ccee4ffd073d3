package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the gap chosen in the spinner on the activity; the spinner rows must line up one-to-one
 * with gapDayOptions.
 */
final class GapDayItemSelectListener implements AdapterView.OnItemSelectedListener {

    final GapDayActivity activity;

    GapDayItemSelectListener(GapDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.gapDays = (Integer) GapDayActivity.gapDayOptions.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
