/*
 * Checkbox listener that mirrors the checked state onto the activity's month-day control: checked
 * turns lunar mode on, and unchecked turns it off.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.widget.CompoundButton;

final class ByYearCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final ByYearActivity activity;

  ByYearCheckedListener(ByYearActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked)
      this.activity.mmddCtrl.setLunarMode(true);
    else
      this.activity.mmddCtrl.setLunarMode(false);
  }
}
