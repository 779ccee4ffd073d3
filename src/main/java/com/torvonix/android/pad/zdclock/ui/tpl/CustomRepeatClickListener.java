/*
 * Opens the editor that matches the activity's current loopType: a month-day wheel for 4, a full
 * date wheel for 0, month-day or week-day lists for 3 and 2, and the week-days picker for 6. Types
 * 1 and 5, and any other value, do nothing. Picked values come back through listeners that are
 * built with this handler.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.res.Resources;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.BlueTimeWheelDialog;
import com.torvonix.android.pad.zdclock.ui.view.TimeWheelDialogCtrl;
import kankan.wheel.widget.time.PadDateCtrl;

final  class CustomRepeatClickListener implements View.OnClickListener{
  final CustomActivity activity;

  CustomRepeatClickListener(CustomActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (this.activity.loopType) {
    case 4:
      activity.refreshView();
      activity.hideLabelInput();

      // The month is passed as month + 1, so a stored 0 appears as 1 on the wheel; 1000 and the
      // false flag are passed as they stand.
      PadDateCtrl wheel = new PadDateCtrl(activity, 1000,
        this.activity.month + 1, this.activity.day, false,
        this.activity.isLunar());
      wheel.hideExtraLabel();
      wheel.hideSecondaryLabel();

      Resources res = this.activity.getResources();
      wheel.initViews();
      wheel.setTintColor(res.getColor(R.color.app_main_color_blue));

      TimeWheelDialogCtrl dialog = new TimeWheelDialogCtrl(wheel);

      // The picked month and day arrive in MonthDayPickerListener, which holds this handler.
      dialog.setCallback(new MonthDayPickerListener(this));
      dialog.show();
      break;
    case 0:
      activity.refreshView();
      activity.hideLabelInput();
      BlueTimeWheelDialog dateDialog = new BlueTimeWheelDialog(
        this.activity, this.activity.year, this.activity.month + 1,
        this.activity.day, this.activity.isLunar());

      // The picked date arrives in DateTimePickerListener, which is built from this handler.
      dateDialog.setCallback(new DateTimePickerListener(this));
      dateDialog.show();
      break;
    case 3:
      CustomActivity.showMonthDayList(this.activity);
      break;
    case 2:
      CustomActivity.showWeekDayList(this.activity);
      break;
    // Case 6 has no break and falls into the empty 1 and 5 labels, so the switch ends once the
    // picker is shown.
    case 6:
      CustomActivity.showWeekDaysPicker(this.activity);
    case 1:
    case 5:
    }
  }
}
