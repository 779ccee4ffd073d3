/*
 * Click handler that calls setupRingSelect on the activity for every click, ignoring which view
 * was clicked.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

final class BaseTemplateSaveClickListener implements View.OnClickListener {
  final BaseTemplateActivity activity;

  BaseTemplateSaveClickListener(BaseTemplateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.setupRingSelect();
  }
}
