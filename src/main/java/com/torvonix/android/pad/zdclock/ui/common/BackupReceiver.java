/*
 * Storage broadcast receiver that BackupActivity registers in onStart. Each broadcast re-reads the
 * backup status, so the screen and its buttons follow the card being added or removed.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BackupReceiver
    extends BroadcastReceiver
{
  final BackupActivity activity;

  BackupReceiver(BackupActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    activity.refreshBackupStatus();
  }
}
