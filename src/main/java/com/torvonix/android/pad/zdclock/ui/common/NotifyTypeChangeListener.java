/*
 * Applies a new notify type at once. The new value is parsed as an integer, so "2" becomes 2, and
 * passed to notifyAlarm. Text that is not a number throws NumberFormatException. Returning true
 * lets the preference keep the new value.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.preference.Preference;

final class NotifyTypeChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final SettingsActivity activity;

  NotifyTypeChangeListener(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    activity.notifier.notifyAlarm(Integer.valueOf(newValue.toString()).intValue());
    return true;
  }
}
