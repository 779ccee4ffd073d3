/*
 * Opens a fresh hour-and-minute dialog for one of the daily reminder times. The clicked view's tag
 * gives the index into activity.times, and NTimesDailyPickCallback writes the result back to that
 * same index.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TimeWheelDialogCtrl;

import kankan.wheel.widget.time.HHMMCheckCtrl;

final class NTimesDailyClickListener implements View.OnClickListener {

    final NTimesDailyActivity activity;

    NTimesDailyClickListener(NTimesDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideFrame();
        activity.hideLabelInput();
        // The tag must be an Integer index that is valid in times, where each row holds {hour,
        // minute}.
        final int index = (Integer) v.getTag();
        HHMMCheckCtrl hhmm = new HHMMCheckCtrl(activity, activity.times[index][0],
                activity.times[index][1]);
        hhmm.setTintColor(activity.getResources().getColor(R.color.app_main_color_blue));
        // A new dialog is made on every click, so it always opens on the time currently stored at
        // that index.
        TimeWheelDialogCtrl dialog = new TimeWheelDialogCtrl(hhmm);
        dialog.setCallback(new NTimesDailyPickCallback(this, index));
        dialog.show();
    }
}
