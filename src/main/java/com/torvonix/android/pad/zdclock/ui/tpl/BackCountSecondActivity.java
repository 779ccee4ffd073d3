package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.Calendar;

import kankan.wheel.widget.time.HHMMSSCtrl;
import kankan.wheel.widget.time.HHMMSSCtrlSimpleStyle;

public class BackCountSecondActivity extends BaseTopWheelActivity {

  @Override
  protected final void onClockLoaded(Clock alarmclock) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(alarmclock.getAccordingTime());
    // alarm time minus start time, split into hours, minutes and seconds
    long l = calendar.getTimeInMillis() - alarmclock.getCreateTime();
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
  protected final void onClockSaved(Clock alarmclock) {
    alarmclock.setLoopType(6);
    HHMMSSCtrl hhmmssctrl = (HHMMSSCtrl) getWheelView();
    hour = hhmmssctrl.getHour();
    minute = hhmmssctrl.getMinute();
    second = hhmmssctrl.getSecond();
    // The start time and the alarm time are both taken from roughly now, so their difference
    // reloads as the chosen duration in onClockLoaded.
    alarmclock.setAccordingTime(3600000L * hour + 60000L * minute + 1000L * second
        + System.currentTimeMillis());
    alarmclock.setCreateTime(TimeUtils.now());
  }

  @Override
  protected final View createWheelView() {
    HHMMSSCtrlSimpleStyle hhmmssctrl= new HHMMSSCtrlSimpleStyle(
        this, hour, minute, second);
    hhmmssctrl.setTaggedColor(getResources().getColor(
        R.color.app_main_color_blue));
    return hhmmssctrl;
  }
}
