/*
 * Preference click handler that hands off to SettingsActivity.showResetDataConfirm. It returns
 * false, so the click still counts as unhandled.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.preference.Preference;

final class ResetDataClickListener
    implements Preference.OnPreferenceClickListener
{
  final SettingsActivity activity;

  ResetDataClickListener(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    SettingsActivity.showResetDataConfirm(activity);

    return false;
  }
}
