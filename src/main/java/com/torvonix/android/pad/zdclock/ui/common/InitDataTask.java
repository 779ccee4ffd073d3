/*
 * Resets all clock data through the clock logic on a background thread. Back on the UI thread it
 * shows a success toast, closes the progress dialog and finishes the hosting activity.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomProgressDialog;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

final class InitDataTask
    extends AsyncTask
{
  final SettingsFragment fragment;
  final CustomProgressDialog dialog;

  InitDataTask(SettingsFragment fragment, CustomProgressDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    LogicFactory.getClockLogic(fragment.getActivity()).resetAllData();

    return null;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Toast.makeText(fragment.getActivity(), R.string.str_data_init_success, Toast.LENGTH_LONG).show();
    try {
      // Any exception from dismiss is swallowed so that finish() below still runs.
      dialog.dismiss();
    } catch (Exception e) {
    }
    fragment.getActivity().finish();
  }
}
