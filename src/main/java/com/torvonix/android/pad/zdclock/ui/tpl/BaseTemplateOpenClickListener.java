/*
 * Click handler that, on every click, hands the activity together with the list view taken from
 * its preTimeWheel to the static applyPreTime helper.
 */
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
    // Shows the pre-time wheel's list in the right panel.
    BaseTemplateActivity.applyPreTime(this.activity, this.activity.preTimeWheel.getListView());
  }
}
