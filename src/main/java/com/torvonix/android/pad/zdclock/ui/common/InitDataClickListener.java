/*
 * Click handler for the data-init preference that asks for confirmation before anything is reset.
 * Only the yes button leads to InitDataConfirmListener, and no just closes the dialog.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.app.AlertDialog;
import android.preference.Preference;

import com.torvonix.android.pad.zdclock.R;

final class InitDataClickListener
    implements Preference.OnPreferenceClickListener
{
  final SettingsFragment fragment;

  InitDataClickListener(SettingsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.dialog_title_text)
    .setMessage(R.string.str_init_data_confirm)
    .setNeutralButton(R.string.btn_yes, new InitDataConfirmListener(fragment))
    .setNegativeButton(R.string.btn_no, null).show();

    // Returning false leaves the click unhandled, so the preference's default click handling still
    // runs.
    return false;
  }
}
