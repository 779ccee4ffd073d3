/*
 * Receiver bound to SettingsActivity. Each broadcast refreshes the backup summary and the
 * default-alarm summary from the activity's preference manager.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingsReceiver
    extends BroadcastReceiver
{
  final SettingsActivity activity;

  SettingsReceiver(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    activity.updateBackupSummary(activity.getPreferenceManager());
    activity.updateDefaultAlarmSummary(activity.getPreferenceManager());
  }
}
