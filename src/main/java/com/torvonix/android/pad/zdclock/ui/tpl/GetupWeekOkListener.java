/*
 * Applies the weekday selection from the custom repeat list to the clock. It copies the list's
 * check states into weekdayChecked, then turns the checked entries into the clock's data list. If
 * nothing is checked, the clock falls back to loop type 5 with no list.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class GetupWeekOkListener implements View.OnClickListener {

    final GetupActivity activity;
    final ListView listView;

    GetupWeekOkListener(GetupActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // Copies the check states for keys 0 up to the size of the returned array into the
        // matching weekdayChecked slots.
        SparseBooleanArray checkedPosition = listView.getCheckedItemPositions();
        for (int i = 0; i < checkedPosition.size(); i++) {
            activity.weekdayChecked[i] = checkedPosition.get(i);
        }
        // Sets loop type 5 with no list as the default, and the block below overrides it only when
        // at least one weekday is checked.
        activity.getClock().setLoopType(5);
        activity.getClock().setDataList((List<Long>) null);
        List<Long> week = new ArrayList<Long>();
        for (int i = 0; i < GetupActivity.weekdayTimes.length; i++) {
            if (activity.weekdayChecked[i]) {
                week.add(GetupActivity.weekdayTimes[i]);
            }
        }
        // With two checked entries, for example, the list holds their two weekdayTimes values and
        // the loop type becomes 2.
        if (!week.isEmpty()) {
            activity.getClock().setDataList(week);
            activity.getClock().setLoopType(2);
        }
        activity.updateLoopTypeText();
        activity.hideFrame();
    }
}
