/*
 * Edits a clock that repeats every loopSize weeks at a chosen time of day. A new clock takes its
 * loop size from an intent extra and its time from the current clock. A loaded clock takes both
 * from its stored loop size and its first data-list entry. The count is shown as read-only grey
 * text, and only the HHMMCtrl wheel can be changed. On save, the wheel's hour and minute become
 * one millisecond offset with loop type 8.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.HHMMCtrl;

public class GapNWeekActivity extends BaseTopWheelActivity {
    private int loopSize;

    @Override
    protected final void onClockLoaded(Clock clock) {
        super.onClockLoaded(clock);
        loopSize = clock.getLoopSize();
        int[] times = TimeUtils.toHourMinute(clock.getDataList().get(0));
        hour = times[0];
        minute = times[1];
    }

    @Override
    protected final void onClockSaved(Clock clock) {
        clock.setAccordingTime(getTimeMillis());
        clock.setLoopSize(loopSize);
        clock.setLoopType(8);
        HHMMCtrl ctrl = (HHMMCtrl) getWheelView();
        Integer hours = ctrl.getHour();
        Integer minutes = ctrl.getMinute();
        List<Long> tops = new ArrayList<Long>();
        // The sum passes through a string and back to a Long with the same value; 7:45 gives
        // 25200000 + 2700000 = 27900000 ms.
        tops.add(new Long(hours * DateUtils.HOUR_IN_MILLIS + minutes * DateUtils.MINUTE_IN_MILLIS + ""));
        clock.setDataList(tops);
    }

    @Override
    protected final void onClockInitialized(Clock clock) {
        super.onClockInitialized(clock);
        Calendar cal = Calendar.getInstance();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        Intent it = getIntent();
        final String LOOP_INT_KEY = "extra_key_loop_size";
        // If the extra is missing, loopSize becomes -1.
        loopSize = it.getIntExtra(LOOP_INT_KEY, -1);
    }

    @Override
    protected final View createWheelView() {
        HHMMCtrl ctrl = new HHMMCtrl(this, hour, minute);
        ctrl.highlightStart();
        ctrl.highlightEnd();
        return ctrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_gap_week);

        int loopSize = this.loopSize;
        TextView interval = (TextView) this.findViewById(R.id.gap_list);
        interval.setTextColor(Color.GRAY);
        // Any count of 1 or below, including that -1, is formatted with an empty argument instead
        // of a number.
        if (loopSize <= 1) {
            interval.setText(getString(R.string.str_week_unit, ""));
        } else {
            interval.setText(getString(R.string.str_week_unit, loopSize));
        }
        this.loopSize = loopSize;

        setupDateField(R.id.start);
    }
}
