/*
 * Click handler that copies the list's checked positions into the activity's checkedMonths array,
 * then rebuilds the date banner and refreshes the view.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

final class ByMonthListSelectListener implements View.OnClickListener {
  final ByMonthActivity activity;
  final ListView listView;

  ByMonthListSelectListener(ByMonthActivity activity, ListView listView)
  {
    this.activity = activity;
    this.listView = listView;
  }

  @Override
  public final void onClick(View v) {
    SparseBooleanArray checkArray = this.listView.getCheckedItemPositions();
    // The loop bound is the number of entries stored in the sparse array, and get(i) looks up
    // position i, returning false when that position has no entry.
    for (int i = 0; i < checkArray.size(); i++) {
      this.activity.checkedMonths[i] = checkArray.get(i);
    }
    this.activity.getDateBanner();
    this.activity.refreshView();
  }
}
