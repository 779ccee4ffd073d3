/*
 * Dialog button handler that closes the owning template activity by calling finish, whatever
 * button index or dialog it receives.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

final class BaseTemplateCancelDialogListener implements DialogInterface.OnClickListener {
  final BaseTemplateActivity activity;

  BaseTemplateCancelDialogListener(BaseTemplateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.activity.finish();
  }
}
