/*
 * Layout for the next clock summary. It inflates a NumberView for the time and a TextView for the
 * title, and obtains a ClockService from LogicFactory at construction.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.ClockService;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

public class NextClockView extends LinearLayout {
    private TextView titleView;
    private NumberView timeView;
    private ClockService nextClockLogic;

    public NextClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.next_clock_layout, this);
        timeView = (NumberView) findViewById(R.id.time_info);
        titleView = (TextView) findViewById(R.id.title_info);
        nextClockLogic = LogicFactory.getClockService(getContext());
    }

    /**
     * Click listeners go to the child with id now rather than to this view, so taps elsewhere in
     * the layout do not reach them.
     */
    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        findViewById(R.id.now).setOnClickListener(l);
    }
}
