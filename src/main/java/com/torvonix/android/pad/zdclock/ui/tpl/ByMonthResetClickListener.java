package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

/**
 * Opens the month list, then rebuilds the date banner.
 */
final class ByMonthResetClickListener implements View.OnClickListener {
  final ByMonthActivity activity;

  ByMonthResetClickListener(ByMonthActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.showMonthChoice();
    this.activity.getDateBanner();
  }
}
