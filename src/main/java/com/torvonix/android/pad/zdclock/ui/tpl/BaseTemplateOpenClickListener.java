package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

final class BaseTemplateOpenClickListener implements View.OnClickListener {
  final BaseTemplateActivity activity;

  BaseTemplateOpenClickListener(BaseTemplateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Applies the pre-time wheel's default values rather than any value the user has scrolled to.
    BaseTemplateActivity.applyPreTime(this.activity, this.activity.preTimeWheel.getDefaultValues());
  }
}
