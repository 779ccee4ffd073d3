package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.AlarmClock;

import java.util.Calendar;

import kankan.wheel.widget.time.HHMMSSCtrl;
import kankan.wheel.widget.time.HHMMSSCtrlSimpleStyle;

public class BackCountSecondActivity extends BaseTopWheelActivity {

  @Override
  protected final void onClockLoaded(AlarmClock alarmclock) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(alarmclock.getTime());
    // alarm time minus start time, split into hours, minutes and seconds
    long l = calendar.getTimeInMillis() - alarmclock.getStartTime();
    // For example, 3,725,000 ms splits into 1 h, 2 min and 5 s. A zero or negative difference
    // leaves hour, minute and second unchanged.
    if (l > 0L) {
      hour = (int) (l / 3600000L);
      long l1 = l - 3600000 * hour;
      minute = (int) (l1 / 60000L);
      second = (int) ((l1 - ((minute * 60) * 1000)) / 1000L);
    }
  }

  @Override
  protected final void onClockSaved(AlarmClock alarmclock) {
    alarmclock.setTemplateType(6);
    HHMMSSCtrl hhmmssctrl = (HHMMSSCtrl) saveClock();
    hour = hhmmssctrl.d();
    minute = hhmmssctrl.e();
    second = hhmmssctrl.g();
    // The start time and the alarm time are both taken from roughly now, so their difference
    // reloads as the chosen duration in onClockLoaded.
    alarmclock.setTime(3600000L * hour + 60000L * minute + 1000L * second
        + System.currentTimeMillis());
    alarmclock.setStartTime(TimeUtils.now());
  }

  @Override
  protected final View createWheelView() {
    HHMMSSCtrlSimpleStyle hhmmssctrl= new HHMMSSCtrlSimpleStyle(
        this, hour, minute, second);
    hhmmssctrl.a(getResources().getColor(
        R.color.app_main_color_blue));
    return hhmmssctrl;
  }
}
