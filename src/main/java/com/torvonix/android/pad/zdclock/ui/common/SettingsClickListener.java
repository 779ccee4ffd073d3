/*
 * Click handler that closes the right-hand panel of the activity's frame view whenever its view is
 * tapped.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.view.View;

final class SettingsClickListener
    implements View.OnClickListener
{
  final SettingsActivity activity;

  SettingsClickListener(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    activity.frameView.closeRightView();
  }
}
