/*
 * Edits a clock that repeats at a fixed gap of hours and minutes, shown on a TxtHHMMCtrl wheel.
 * The gap is kept in hour2 and minute2. A loaded clock fills them from its first data-list entry,
 * and a new clock gets 2:00. createWheelView passes them to the wheel. On save, the wheel's
 * current hour and minute become a single millisecond offset, stored as the only data-list entry,
 * with loop type 11 and the according time from getTimeMillis().
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.TxtHHMMCtrl;

public class GapHourActivity extends BaseTopWheelActivity {
    private int hour2;
    private int minute2;

    @Override
    protected final void onClockLoaded(Clock clock) {
        super.onClockLoaded(clock);
        // Only entry 0 is read, so an empty data list would throw here.
        int [] times = TimeUtils.toHourMinute(clock.getDataList().get(0));
        hour2 = times[0];
        minute2 = times[1];
    }

    @Override
    protected final void onClockSaved(Clock clock) {
        clock.setAccordingTime(getTimeMillis());
        clock.setLoopType(11);
        TxtHHMMCtrl ctrl = (TxtHHMMCtrl) getWheelView();
        Integer hours = ctrl.getHour();
        Integer minutes = ctrl.getMinute();
        List<Long> tops = new ArrayList<Long>();
        // For example, 2 hours and 30 minutes give 2*3600000 + 30*60000 = 9000000 ms.
        tops.add(hours * DateUtils.HOUR_IN_MILLIS + minutes * DateUtils.MINUTE_IN_MILLIS);
        clock.setDataList(tops);
    }

    @Override
    protected final void onClockInitialized(Clock clock) {
        super.onClockInitialized(clock);
        Calendar cal = Calendar.getInstance();
        // A new clock starts at the current hour and minute, while the gap itself defaults to 2
        // hours 0 minutes.
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        hour2 = 2;
        minute2 = 0;
    }

    @Override
    protected final View createWheelView() {
        TxtHHMMCtrl ctrl = new TxtHHMMCtrl(this, hour2, minute2);
        ctrl.highlightStart();
        ctrl.highlightMiddle();
        ctrl.highlightEnd();
        return ctrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_gap_hour);
        setupTimeFieldDefault(R.id.tpl_field_set_date, R.id.gap_time);
    }
}
