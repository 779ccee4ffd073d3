/*
 * Handles a loop-type choice: position 6 opens the week-days picker and leaves loopType unchanged,
 * while any other position is stored, refreshed, shown as text and applied.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import com.torvonix.android.pad.zdclock.ui.view.OnLoopTypeSelectedListener;

final class CustomLoopTypeListener implements OnLoopTypeSelectedListener{
  final CustomActivity activity;

  CustomLoopTypeListener(CustomActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(String type, int position) {
    // position 6 is the custom repeat entry
    if (position == 6) {
      CustomActivity.showWeekDaysPicker(activity);
    }
    else {
      // loopType is set before refreshView, so the refresh already sees the new position.
      activity.loopType = position;
      activity.refreshView();
      activity.setLoopTypeText(type);
      activity.applyLoopType(position, null);
    }
  }
}
