/*
 * Dialog button handler that calls SettingsActivity.resetData when its button is pressed,
 * whichever button index it receives.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.DialogInterface;

final class ResetDataConfirmListener
    implements DialogInterface.OnClickListener
{
  final SettingsActivity activity;

  ResetDataConfirmListener(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    SettingsActivity.resetData(activity);
  }
}
