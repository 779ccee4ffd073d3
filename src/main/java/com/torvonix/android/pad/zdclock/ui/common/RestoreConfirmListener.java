/*
 * Yes button of the restore confirmation dialog in BackupActivity.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.DialogInterface;

final class RestoreConfirmListener
    implements DialogInterface.OnClickListener
{
  final BackupActivity activity;

  RestoreConfirmListener(BackupActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Switches to restore mode before restore() so the progress and finish callbacks treat this
    // run as a restore.
    activity.backupMode = false;
    activity.backupService.restore(activity);
  }
}
