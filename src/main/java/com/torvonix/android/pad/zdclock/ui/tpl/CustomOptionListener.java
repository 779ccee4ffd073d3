package com.torvonix.android.pad.zdclock.ui.tpl;

import com.torvonix.android.pad.zdclock.ui.view.OnLoopTypeSelectedListener;

/**
 * Handles the repeat-type menu; positions other than 6 become the repeat type directly.
 */
final class CustomOptionListener implements OnLoopTypeSelectedListener{
  final CustomActivity activity;

  CustomOptionListener(CustomActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(String type, int position) {
    // position 6 is the custom repeat entry
    if (position == 6) {
      activity.onCustomSelected();
    }
    else {
      // The repeat type is stored before refreshing, so the refresh and label reflect it.
      activity.repeatType = position;
      activity.refreshView();
      activity.setRepeatLabel(type);
      // A null second argument leaves any extra repeat data unset.
      activity.applyRepeatType(position, null);
    }
  }
}
