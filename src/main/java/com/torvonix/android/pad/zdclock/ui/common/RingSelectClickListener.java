/*
 * Preference click handler that opens the ring selection view through the activity. It returns
 * false, so the click is not marked as handled.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.preference.Preference;

final class RingSelectClickListener
    implements Preference.OnPreferenceClickListener
{
  final SettingsActivity activity;

  RingSelectClickListener(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    activity.showRingSelect();
    return false;
  }
}
