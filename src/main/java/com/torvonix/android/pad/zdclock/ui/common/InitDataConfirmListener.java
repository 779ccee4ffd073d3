/*
 * Runs once the user confirms data init. It shows a progress dialog and hands it to InitDataTask,
 * which does the reset on a background thread and closes the dialog when done.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.DialogInterface;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomProgressDialog;

final class InitDataConfirmListener
    implements DialogInterface.OnClickListener
{
  final SettingsFragment fragment;

  InitDataConfirmListener(SettingsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    CustomProgressDialog progressDialog = new CustomProgressDialog(fragment.getActivity());
    // Not cancelable, so the user cannot dismiss the dialog while the reset is still running.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(fragment.getString(R.string.str_reset_data_loading));
    progressDialog.show();
    new InitDataTask(fragment, progressDialog).execute(new Void[] {null });
  }
}
