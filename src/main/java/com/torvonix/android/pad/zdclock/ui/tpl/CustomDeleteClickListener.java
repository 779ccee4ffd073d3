/*
 * Click handler that passes its custom activity to the static showLoopTypePicker helper on each
 * click, ignoring the clicked view.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

/**
 * Loop-type field: opens the loop-type picker.
 */
final  class CustomDeleteClickListener implements View.OnClickListener{
  final CustomActivity activity;
  @Override
  public final void onClick(View v) {
    CustomActivity.showLoopTypePicker(this.activity);
  }
  CustomDeleteClickListener(CustomActivity activity)
  {
    this.activity = activity;
  }
}
