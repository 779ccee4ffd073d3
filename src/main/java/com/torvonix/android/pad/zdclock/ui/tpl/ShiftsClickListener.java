/*
 * Opens a shift-or-rest dialog for the day whose index is stored in the clicked view's tag. The
 * dialog is seeded from startHours and startMinutes at that index, and ShiftsPickCallback handles
 * the result.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

import kankan.wheel.widget.time.ShiftsRestDialog;

final class ShiftsClickListener implements View.OnClickListener {

    final ShiftsActivity activity;

    ShiftsClickListener(ShiftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        // A new dialog is built on each click, so it always starts from the day's current stored
        // time.
        ShiftsRestDialog dialog = new ShiftsRestDialog(activity, activity.startHours[position],
                activity.startMinutes[position]);
        dialog.setCallback(new ShiftsPickCallback(this, position));
        dialog.show();
    }
}
