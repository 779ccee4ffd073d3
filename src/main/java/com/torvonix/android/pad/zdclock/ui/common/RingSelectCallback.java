/*
 * Listener for the ring selection view. A reset hides the view (8 is View.GONE). A change copies
 * only the ringtone path into the activity's settings and then refreshes the default-alarm
 * summary.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import com.torvonix.android.pad.zdclock.ui.view.SettingsListener;
import com.torvonix.android.zdclock.model.RingtoneSettings;

final class RingSelectCallback
    implements SettingsListener
{
  final SettingsActivity activity;

  RingSelectCallback(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReset()
  {
    activity.ringSelectView.setVisibility(8);
  }

  @Override
  public final void onSettingsChanged(RingtoneSettings model)
  {
    activity.ringtoneSettings.setRingtonePath(model.getRingtonePath());
    activity.updateDefaultAlarmSummary(activity.getPreferenceManager());
  }
}
