/*
 * Sets the snooze interval from the delay list. Rows 0 to 2 choose 5, 10 or 15 minutes, and row 3
 * opens a minute picker whose result GetupCustomDelayCallback applies. The frame is hidden after
 * every row, including row 3, so the picker stays as the only open input.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TimeWheelDialogCtrl;

import kankan.wheel.widget.time.HHMMSSCtrlSimpleStyle;

final class GetupRepeatItemListener implements AdapterView.OnItemClickListener {

    final GetupActivity activity;

    GetupRepeatItemListener(GetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 3) {
            // The custom picker is built once and kept on the activity, so later row-3 clicks
            // reopen it with whatever it last showed.
            if (null == activity.picker) {
                // Seeds the picker with 0 hours, the last saved custom minutes, and 0 seconds.
                HHMMSSCtrlSimpleStyle hhmm = new HHMMSSCtrlSimpleStyle(activity, 0, activity.savedDelayMinutes, 0);
                hhmm.setTaggedColor(activity.getResources().getColor(R.color.app_main_color_blue));
                // Binds the wheel's click listeners and applies its text size before the picker is
                // wrapped in the dialog.
                hhmm.bindClickListeners();
                hhmm.applyTextSize();
                activity.picker = new TimeWheelDialogCtrl(hhmm);
                activity.picker.setCallback(new GetupCustomDelayCallback(this));
            }
            activity.picker.show();
        } else if (position == 0) {
            // The fixed rows change only delayMinutes and leave savedDelayMinutes alone, so a
            // later custom pick still opens on the last custom value.
            activity.delayMinutes = 5;
            activity.updateDelayTimeText();
        } else if (position == 1) {
            activity.delayMinutes = 10;
            activity.updateDelayTimeText();
        } else if (position == 2) {
            activity.delayMinutes = 15;
            activity.updateDelayTimeText();
        }
        activity.hideFrame();
    }
}
