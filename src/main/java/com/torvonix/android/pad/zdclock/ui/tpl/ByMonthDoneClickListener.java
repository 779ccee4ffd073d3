/*
 * Click handler that only asks the by-month activity to refresh its view, whichever view was
 * clicked.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

final class ByMonthDoneClickListener implements View.OnClickListener {
  final ByMonthActivity activity;

  ByMonthDoneClickListener(ByMonthActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.refreshView();
  }
}
