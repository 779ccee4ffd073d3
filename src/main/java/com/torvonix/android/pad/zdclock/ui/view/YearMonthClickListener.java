/*
 * Opens a year-and-month wheel dialog seeded from the layout's current date and tinted with the
 * app's main blue. The chosen value is applied by YearMonthPickListener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.pad.zdclock.R;

import java.util.Calendar;

final class YearMonthClickListener implements View.OnClickListener {
    final CustomCalendarLayout layout;

    YearMonthClickListener(CustomCalendarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Calendar.MONTH is zero-based, so January is passed as 0.
        YYMMCtrlSimpleStyle yymm = new YYMMCtrlSimpleStyle(layout.getContext(), layout.today.get(Calendar.YEAR), layout.today.get(Calendar.MONTH));
        yymm.setTagColor(layout.getContext().getResources().getColor(R.color.app_main_color_blue));
        TimeWheelDialogCtrl calendarDialogCtrl = new TimeWheelDialogCtrl(yymm);
        calendarDialogCtrl.show();
        calendarDialogCtrl.setCallback(new YearMonthPickListener(this));
    }
}
