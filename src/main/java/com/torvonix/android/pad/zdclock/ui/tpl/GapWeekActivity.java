/*
 * Edits a clock that repeats every 1 to 12 weeks at a chosen time of day. The interval comes from
 * a spinner whose position is loopSize - 1. The time comes from an HHMMCtrl wheel seeded with hour
 * and minute. These come from the clock's first data-list entry when it is loaded, or from the
 * current time for a new clock. On save, the wheel's time becomes a single millisecond offset, and
 * the clock gets loop type 8, the loop size and the TPL_GAP_WEEK template id.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Spinner;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.HHMMCtrl;

public class GapWeekActivity extends BaseTopWheelActivity {
    static final int[] weekCounts = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

    /**
     * Starts at 1 so a new clock selects spinner position 0; onClockLoaded replaces it with the
     * stored loop size.
     */
    int loopSize = 1;

    @Override
    protected final void onClockLoaded(Clock clock) {
        super.onClockLoaded(clock);
        loopSize = clock.getLoopSize();
        int [] times = TimeUtils.toHourMinute(clock.getDataList().get(0));
        hour = times[0];
        minute = times[1];
    }

    @Override
    protected final void onClockSaved(Clock clock) {
        clock.setAccordingTime(getTimeMillis());
        clock.setLoopSize(loopSize);
        clock.setLoopType(8);
        clock.setTid(Constant.TPL_GAP_WEEK);
        HHMMCtrl ctrl = (HHMMCtrl) getWheelView();
        Integer hours = ctrl.getHour();
        Integer minutes = ctrl.getMinute();
        List<Long> tops = new ArrayList<Long>();
        // Hours and minutes become one offset, e.g. 9:15 gives 33300000 ms.
        tops.add(new Long(hours * DateUtils.HOUR_IN_MILLIS + minutes * DateUtils.MINUTE_IN_MILLIS + ""));
        clock.setDataList(tops);
    }

    @Override
    protected final void onClockInitialized(Clock clock) {
        super.onClockInitialized(clock);
        Calendar cal = Calendar.getInstance();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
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
        setContentView(R.layout.tpl_gap_x);

        Spinner interval = (Spinner) this.findViewById(R.id.gap_list);
        String[] items = new String[weekCounts.length];

        // Entry 0 gets an empty count argument and the others get their week count, so position 3
        // is labelled with 4.
        for (int i = 0; i < weekCounts.length; i++) {
            if (i == 0) {
                items[i] = getString(R.string.str_week_unit, "");
            } else {
                items[i] = getString(R.string.str_week_unit, weekCounts[i]);
            }
        }
        createSpinnerAdapter(interval, items);
        // A stored loop size of 4 selects position 3; only sizes 1 to 12 map to an existing
        // position.
        interval.setSelection(loopSize - 1);

        interval.setOnItemSelectedListener(new GapWeekItemSelectListener(this));
        setupDateField(R.id.start);
    }
}
