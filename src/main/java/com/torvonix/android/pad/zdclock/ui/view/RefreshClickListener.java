/*
 * On click, starts adding a quick clock for the layout's currently selected date, the same call a
 * day cell with flag 1 triggers.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final CustomCalendarLayout layout;

    RefreshClickListener(CustomCalendarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        CustomCalendarLayout.addFastClock(layout, layout.today);
    }
}
