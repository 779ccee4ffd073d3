/*
 * Reinitializes the clock repository's data on a background thread. Back on the UI thread it shows
 * the success toast, closes the progress dialog and finishes the activity.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomProgressDialog;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;

final class ResetDataTask
    extends AsyncTask
{
  final SettingsActivity activity;
  final CustomProgressDialog dialog;

  ResetDataTask(SettingsActivity activity, CustomProgressDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    ServiceProvider.getClockRepository(activity).initData();

    return null;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Toast.makeText(activity, R.string.str_data_init_success, Toast.LENGTH_LONG).show();
    try {
      // Exceptions from dismiss are ignored so that finish() below still runs in every case.
      dialog.dismiss();
    } catch (Exception localException) {
    }
    activity.finish();
  }
}
