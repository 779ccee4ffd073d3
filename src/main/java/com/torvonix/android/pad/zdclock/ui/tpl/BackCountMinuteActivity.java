/*
 * Edits a countdown clock with an hours-and-minutes wheel. Loading turns the clock's target time
 * into the hours and minutes still left from now. Saving reads the wheel back, sets loop type 6
 * and puts the target at the save moment plus that span.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.model.Clock;

import java.util.Calendar;

import kankan.wheel.widget.time.HH99_MM_Ctrl;
import kankan.wheel.widget.time.HHMMCtrl;

public class BackCountMinuteActivity extends BaseTopWheelActivity {

  @Override
  protected final void onClockLoaded(Clock clock) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(clock.getAccordingTime());
    Calendar now = Calendar.getInstance();
    // remaining time until the alarm, split into hours and minutes
    long remaining = calendar.getTimeInMillis() - now.getTimeInMillis();
    // If the target has already passed, hour and minute keep whatever values they held.
    if (remaining > 0L) {
      // Example: 5,400,000 ms left gives hour 1 and minute 30; leftover seconds are dropped by
      // integer division.
      hour = (int) (remaining / 3600000L);
      minute = (int) ((remaining - 3600000 * hour) / 60000L);
    }
  }

  @Override
  protected final void onClockSaved(Clock clock) {
    clock.setLoopType(6);
    // Reads the wheel built by createWheelView through the HHMMCtrl type.
    HHMMCtrl ctrl = (HHMMCtrl) getWheelView();
    hour = ctrl.getHour();
    minute = ctrl.getMinute();
    // The span counts from the save moment, not from the loaded target.
    clock.setAccordingTime(3600000L * hour + 60000L * minute
        + System.currentTimeMillis());
    clock.setCreateTime(TimeUtils.now());
  }

  @Override
  protected final View createWheelView() {
    HH99_MM_Ctrl ctrl = new HH99_MM_Ctrl(this, hour, minute);
    ctrl.highlightStart();
    ctrl.highlightEnd();
    return ctrl;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
