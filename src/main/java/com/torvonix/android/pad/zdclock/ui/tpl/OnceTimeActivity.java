/*
 * Edits a one-time alarm at a time of day on the date held in the inherited year, month and day
 * fields, chosen through the date field set up in onCreate. On save, the HHMMCtrl wheel's hour and
 * minute are combined with that date, with seconds set to 0. The result is stored as the according
 * time with loop type 6.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.Calendar;

import kankan.wheel.widget.time.HHMMCtrl;

public class OnceTimeActivity extends BaseTopWheelActivity {
    @Override
    protected final void onClockSaved(Clock clock) {
        clock.setLoopType(6);
        Calendar cal = Calendar.getInstance();
        HHMMCtrl ctrl = (HHMMCtrl) getWheelView();
        // Calendar.set leaves milliseconds untouched, so they are those of the moment of saving.
        cal.set(year, month, day, ctrl.getHour(), ctrl.getMinute(), 0);
        clock.setAccordingTime(cal.getTimeInMillis());
    }

    @Override
    protected final View createWheelView() {
        HHMMCtrl ctrl = new HHMMCtrl(this, hour, minute);
        ctrl.highlightStart();
        ctrl.highlightEnd();
        return ctrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_once);
        setupDateField(R.id.date);
    }
}
