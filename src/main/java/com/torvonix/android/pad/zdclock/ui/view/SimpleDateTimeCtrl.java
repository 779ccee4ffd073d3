/*
 * Date-and-time wheel control with a day wheel, an hour wheel and a minute wheel, and each wheel
 * is moved one step by its up or down arrow. The base DateTimeCtrl uses the overridden hooks to
 * inflate the layout, format day labels, style each wheel and collect the arrow ids, and onClick
 * then sends each arrow to its wheel. tintAll recolours the background of tagged text views
 * anywhere in the control's view tree.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.time.DateTimeCtrl;

/**
 * 简洁的时间轮子控件
 *
 */
public final class SimpleDateTimeCtrl extends DateTimeCtrl {

    /**
     * These are assigned only after super() returns, so they are still null while the base
     * constructor and any hook it calls are running.
     */
    private WheelView ymdWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public SimpleDateTimeCtrl(final Context context, final long time) {
        super(context, time);
        // The wheel ids come from the layout inflated in createContentView(), so that layout must contain ym, hh
        // and mm wheels.
        ymdWheel = (WheelView) findViewById(R.id.ymd);
        hourWheel = (WheelView) findViewById(R.id.hh);
        minuteWheel = (WheelView) findViewById(R.id.mm);
    }

    /**
     * Walks the view tree depth first: groups are only descended into, and only leaf TextViews
     * whose tag is the String "0" get the colour; a TextView's tag must be a String because of the
     * cast.
     */
    private void tintTextViews(final View v, final int color) {
        // 遍历所有子View
        if (v instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                tintTextViews(viewGroup.getChildAt(i), color);
            }
        } else if (v instanceof TextView && v.getTag() != null && ((String) v.getTag()).equals("0")) {
            // 给tag为"0"的TextView设置背景色
            ((TextView) v).setBackgroundColor(color);
        }
    }

    @Override
    protected final View createContentView() {
        // With a null root, the inflated layout is returned without being attached to a parent.
        return inflate(getContext(), R.layout.date_time_ctrl_simple_style, null);
    }

    @Override
    protected final String formatDayLabel(final int year, final int month, final int day, final int week) {
        final String label;
        // Dates for which isToday(year, month, day) is true show the "today" string instead of the full
        // date.
        if (isToday(year, month, day)) {
            label = getContext().getString(R.string.today);
        } else {
            // The month is zero-based, so it is shifted before padding: month 0 with day 5 passes
            // 1 and 5 to padTwoDigits, followed by the weekday name.
            label = getContext().getString(R.string.date_time_ctrl_format_str_pad, String.valueOf(year),
                    padTwoDigits(month + 1), padTwoDigits(day), TimeUtils.getDayOfWeekStr(getContext(), week));
        }
        return label;
    }

    /**
     * Starts the tint walk at this control itself, so every descendant is reached.
     */
    public final void tintAll(final int color) {
        tintTextViews(this, color);
    }

    @Override
    protected final void configureWheel(final WheelView wheel, final boolean circleCenterVisible) {
        super.configureWheel(wheel, circleCenterVisible);
        // Both text colours given to the wheel are the same resource colour, replacing whatever
        // the base setup applied.
        wheel.setTextColors(getContext().getResources().getColor(R.color.wheel_current_color),
                getContext().getResources().getColor(R.color.wheel_current_color));
    }

    @Override
    protected final int[] getClickableIds() {
        // The six arrow ids returned here match the six branches of onClick, so an id added here
        // also needs a branch there.
        return new int[]{ R.id.ymd_arrow_up, R.id.ymd_arrow_down, R.id.hh_arrow_up, R.id.hh_arrow_down,
                          R.id.mm_arrow_up, R.id.mm_arrow_down };
    }

    @Override
    public final void onClick(final View v) {
        // Any other id passes through all the branches and does nothing.
        final int viewId = v.getId();
        // Up arrows call scrollOneItem(true) and down arrows scrollOneItem(false) on the matching wheel.
        if (viewId == R.id.ymd_arrow_up) {
            ymdWheel.scrollOneItem(true);
        } else if (viewId == R.id.ymd_arrow_down) {
            ymdWheel.scrollOneItem(false);
        } else if (viewId == R.id.hh_arrow_up) {
            hourWheel.scrollOneItem(true);
        } else if (viewId == R.id.hh_arrow_down) {
            hourWheel.scrollOneItem(false);
        } else if (viewId == R.id.mm_arrow_up) {
            minuteWheel.scrollOneItem(true);
        } else if (viewId == R.id.mm_arrow_down) {
            minuteWheel.scrollOneItem(false);
        }
    }
}
