package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Handles the repeat-type list, where rows 0 to 2 set a loop type and row 3 opens the custom
 * weekday list.
 */
final class GetupItemClickListener implements AdapterView.OnItemClickListener {

    final GetupActivity activity;

    GetupItemClickListener(GetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 3 leaves the loop type unchanged and opens the weekday list in the frame.
        if (position == 3) {
            GetupActivity.showWeekDaysDialog(activity);
        } else {
            if (position == 0) {
                // Loop type 2 takes a weekday list as loop data; types 3 and 5 clear it.
                activity.getClock().setLoopType(2);
                activity.getClock().setDataList(GetupActivity.buildWeekdayList());
            } else if (position == 1) {
                activity.getClock().setLoopType(3);
                activity.getClock().setDataList((List<Long>) null);
            } else if (position == 2) {
                activity.getClock().setLoopType(5);
                activity.getClock().setDataList((List<Long>) null);
            }
            // An unknown position still refreshes the text and closes the frame with the clock
            // unchanged.
            activity.updateLoopTypeText();
            activity.hideFrame();
        }
    }
}
