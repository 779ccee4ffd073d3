/*
 * Opens the shared hour-and-minute dialog for a time field whose tag is an Integer array of {hour,
 * minute}, and routes the result to BaseTemplateTimePickCallback. The index passed in goes to
 * TimeWheelDialogCtrl when the dialog is built.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TimeWheelDialogCtrl;

import kankan.wheel.widget.time.HHMMCheckCtrl;

final class BaseTemplateTimeClickListener implements View.OnClickListener {

    final BaseTemplateActivity activity;
    final TextView view;
    final int index;

    BaseTemplateTimeClickListener(BaseTemplateActivity activity, TextView view, int index) {
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Closes the frame and the label input before the dialog appears.
        activity.hideFrame();
        activity.hideLabelInput();
        Integer[] tm = (Integer[]) view.getTag();
        // The dialog is built only on the first click and kept on the activity, so the tag sets
        // its starting time only once, and later clicks reopen the same dialog.
        if (activity.timeDialog == null) {
            HHMMCheckCtrl hhmm = new HHMMCheckCtrl(activity, tm[0], tm[1]);
            // Tints the wheel with the app's main blue color.
            hhmm.setTintColor(activity.getResources().getColor(R.color.app_main_color_blue));
            activity.timeDialog = new TimeWheelDialogCtrl(hhmm, index);
            activity.timeDialog.setCallback(new BaseTemplateTimePickCallback(this));
        }
        activity.timeDialog.show();
    }
}
