/*
 * Edits a countdown clock with an hours, minutes and seconds wheel. Loading splits the clock's
 * whole set span, target minus creation time, into those three fields. Saving reads the wheel,
 * sets loop type 6, places the target that span after the save moment and restamps the creation
 * time.
 */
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
  protected final void onClockLoaded(Clock clock) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(clock.getAccordingTime());
    // alarm time minus start time, split into hours, minutes and seconds
    long duration = calendar.getTimeInMillis() - clock.getCreateTime();
    // This shows the original span rather than the time left, because it subtracts the creation
    // time instead of now.
    if (duration > 0L) {
      // Example: 3,725,000 ms gives hour 1, rest 125,000, minute 2 and second 5.
      hour = (int) (duration / 3600000L);
      long rest = duration - 3600000 * hour;
      minute = (int) (rest / 60000L);
      second = (int) ((rest - ((minute * 60) * 1000)) / 1000L);
    }
  }

  @Override
  protected final void onClockSaved(Clock clock) {
    clock.setLoopType(6);
    HHMMSSCtrl ctrl = (HHMMSSCtrl) getWheelView();
    hour = ctrl.getHour();
    minute = ctrl.getMinute();
    second = ctrl.getSecond();
    clock.setAccordingTime(3600000L * hour + 60000L * minute + 1000L * second
        + System.currentTimeMillis());
    // Creation time is stamped at save so onClockLoaded can subtract it from the target and
    // recover the chosen span.
    clock.setCreateTime(TimeUtils.now());
  }

  @Override
  protected final View createWheelView() {
    // The wheel starts from the current hour, minute and second fields, such as those set by
    // onClockLoaded.
    HHMMSSCtrlSimpleStyle ctrl= new HHMMSSCtrlSimpleStyle(
        this, hour, minute, second);
    ctrl.setTaggedColor(getResources().getColor(
        R.color.app_main_color_blue));
    return ctrl;
  }
}
