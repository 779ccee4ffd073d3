/*
 * Handles the maximum-delay-count list by storing the clicked row position as the clock's delay
 * count, then refreshing the count text and closing the frame.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

import com.torvonix.android.pad.zdclock.R;

final class GetupDelayItemListener implements AdapterView.OnItemClickListener {

    final GetupActivity activity;

    GetupDelayItemListener(GetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position itself is the count, so row 0 means no delays and row 2 means two.
        activity.getClock().setMaxDelayCount(position);
        // With a count of zero the delay-interval field is disabled, because it has no effect when
        // there are no delays.
        if (position == 0) {
            activity.findViewById(R.id.tpl_field_delay_times).setEnabled(false);
        } else {
            activity.findViewById(R.id.tpl_field_delay_times).setEnabled(true);
        }
        activity.updateDelayCountText();
        activity.hideFrame();
    }
}
