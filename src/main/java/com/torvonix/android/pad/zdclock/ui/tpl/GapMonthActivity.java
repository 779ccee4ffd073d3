/*
 * Edits a clock that repeats every N months on a chosen month and day. The MMDDCtrl picker
 * supplies the month, the day and the lunar flag. A spinner offers counts 1 to 20, and loopSize
 * holds the chosen count. On save, the picker values are copied into the inherited fields before
 * getTimeMillis() builds the according time. The clock then gets loop type 10 and the loop size.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import kankan.wheel.widget.time.MMDDCtrl;

public class GapMonthActivity extends BaseTopWheelActivity {
    static final int[] monthCounts = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

    int loopSize = 1;
    private MMDDCtrl dayPicker;

    @Override
    protected final void onClockLoaded(Clock clock) {
        super.onClockLoaded(clock);
        loopSize = clock.getLoopSize();
    }

    @Override
    protected final void onClockSaved(Clock clock) {
        // The picker counts months from 1 and the inherited month field counts from 0, so picker
        // month 3 is stored as 2. createWheelView adds the 1 back.
        this.month = dayPicker.getMonth() - 1;
        this.day = dayPicker.getDay();
        this.setLunar(dayPicker.isLunarMode());

        clock.setLoopType(10);
        // Runs after month, day and the lunar flag have been copied from the picker, so those
        // fields already hold the picked values here.
        clock.setAccordingTime(getTimeMillis());
        clock.setLoopSize(loopSize);
    }

    @Override
    protected final View createWheelView() {
        dayPicker = new MMDDCtrl(this, month + 1, day);
        dayPicker.highlightStart();
        dayPicker.highlightEnd();
        dayPicker.setLunarMode(isLunar());
        LayoutParams lytParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout panel = new LinearLayout(this);
        LinearLayout daysPanel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        daysPanel.setOrientation(LinearLayout.HORIZONTAL);
        daysPanel.setGravity(Gravity.CENTER);

        panel.addView(dayPicker, lytParams);
        return panel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_gap_months);

        Spinner interval = (Spinner) this.findViewById(R.id.gap_list);
        String[] items = new String[monthCounts.length];

        // Entry i is labelled with monthCounts[i], except entry 0, which formats the unit string
        // with an empty argument instead of 1.
        for (int i = 0; i < monthCounts.length; i++) {
            if (i == 0) {
                items[i] = getString(R.string.str_month_unit, "");
            } else {
                items[i] = getString(R.string.str_month_unit, monthCounts[i]);
            }
        }
        createSpinnerAdapter(interval, items);
        // onClockLoaded must have run before this so loopSize is valid; a loop size of 0 would
        // give position -1.
        interval.setSelection(loopSize - 1);

        interval.setOnItemSelectedListener(new GapMonthItemSelectListener(this));
        setupTimeFieldDefault(R.id.tpl_field_set_date, R.id.alarm_time);
    }
}
