/*
 * Forwards the position picked in the phone-call loop spinner to the activity's static
 * updateLoopDateViews method, which redraws the loop date views. Clearing the selection does
 * nothing.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the selected position to updateLoopDateViews.
 */
final class PhoneCallItemSelectListener implements AdapterView.OnItemSelectedListener {

    final PhoneCallActivity activity;

    PhoneCallItemSelectListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PhoneCallActivity.updateLoopDateViews(activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
