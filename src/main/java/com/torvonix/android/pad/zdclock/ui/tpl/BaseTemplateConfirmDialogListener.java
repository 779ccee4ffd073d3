/*
 * Dialog button handler that passes its activity to the static discardChanges helper; the dialog
 * and the clicked button index are both ignored.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;

final class BaseTemplateConfirmDialogListener implements DialogInterface.OnClickListener {
  final BaseTemplateActivity activity;

  BaseTemplateConfirmDialogListener(BaseTemplateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    BaseTemplateActivity.discardChanges(this.activity);
  }
}
