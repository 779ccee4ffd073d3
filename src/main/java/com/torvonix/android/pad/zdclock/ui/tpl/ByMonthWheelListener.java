/*
 * Lunar-switch listener that stores the new on/off state on the by-month activity, then rebuilds
 * its date banner so the banner follows the mode.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.OnSwitchLunarListener;

final class ByMonthWheelListener implements OnSwitchLunarListener {
  final ByMonthActivity activity;

  ByMonthWheelListener(ByMonthActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSwitch(boolean isOn) {
    this.activity.setLunar(isOn);
    this.activity.getDateBanner();
  }
}
