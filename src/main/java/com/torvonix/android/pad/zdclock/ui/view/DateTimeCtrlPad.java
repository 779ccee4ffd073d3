/*
 * Adapts DateTimeCtrl to this app. It supplies its own date_time_ctrl view and builds the summary
 * text as either "today" or a formatted date with time. After the base wheel setup, it sets both
 * wheel text colors to wheel_current_color.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.pad.zdclock.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.time.DateTimeCtrl;

public class DateTimeCtrlPad extends DateTimeCtrl {
    public DateTimeCtrlPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final View a() {
        return View.inflate(getContext(), R.layout.date_time_ctrl, null);
    }

    @Override
    protected final String a(int year, int month, int day, int minute) {
        // When a(year, month, day) is true, only the "today" string is returned and the minute is
        // ignored.
        if (a(year, month, day)) {
            return getContext().getString(R.string.today);
        } else {
            // The minute goes to TimeUtils.formatTime unchanged; the month goes in as month + 1,
            // so a month value of 0 is formatted from 1.
            final String SHMM = TimeUtils.formatTime(getContext(), minute);
            
            return getContext().getString(R.string.date_time_ctrl_format_str_pad, String.valueOf(year),
                    b(month + 1), b(day), SHMM);
        }
    }

    @Override
    protected final void a(WheelView wheel, boolean setBackground) {
        super.a(wheel, setBackground);

        // Runs after super.a, so these colors replace any the base call set; both arguments use
        // the same color.
        wheel.setTextColors(getContext().getResources().getColor(R.color.wheel_current_color),
                getContext().getResources().getColor(R.color.wheel_current_color));
    }
}
