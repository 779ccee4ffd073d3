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
  protected final void onClockLoaded(Clock alarmclock) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(alarmclock.getAccordingTime());
    Calendar calendar1 = Calendar.getInstance();
    // remaining time until the alarm, split into hours and minutes
    long l = calendar.getTimeInMillis() - calendar1.getTimeInMillis();
    // If the alarm time has already passed, hour and minute keep their previous values. For
    // example, 5,400,000 ms gives hour 1 and minute 30, and leftover seconds are dropped.
    if (l > 0L) {
      hour = (int) (l / 3600000L);
      minute = (int) ((l - 3600000 * hour) / 60000L);
    }
  }

  @Override
  protected final void onClockSaved(Clock alarmclock) {
    // This is the same template type 6 that BackCountSecondActivity sets.
    alarmclock.setLoopType(6);
    HHMMCtrl hhmmctrl = (HHMMCtrl) getWheelView();
    hour = hhmmctrl.getHour();
    minute = hhmmctrl.getMinute();
    // The countdown restarts from the moment of saving. For example, 1 h 30 min adds 5,400,000 ms
    // to the current time.
    alarmclock.setAccordingTime(3600000L * hour + 60000L * minute
        + System.currentTimeMillis());
    alarmclock.setCreateTime(TimeUtils.now());
  }

  @Override
  protected final View createWheelView() {
    HH99_MM_Ctrl hh99_mm_ctrl = new HH99_MM_Ctrl(this, hour, minute);
    hh99_mm_ctrl.highlightStart();
    hh99_mm_ctrl.highlightEnd();
    return hh99_mm_ctrl;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
