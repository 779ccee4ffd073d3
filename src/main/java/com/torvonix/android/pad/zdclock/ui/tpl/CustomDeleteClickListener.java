package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

/**
 * Delete button: asks for confirmation rather than deleting directly.
 */
final  class CustomDeleteClickListener implements View.OnClickListener{
  final CustomActivity activity;
  @Override
  public final void onClick(View v) {
    this.activity.confirmDelete();
  }
  CustomDeleteClickListener(CustomActivity activity)
  {
    this.activity = activity;
  }
}
