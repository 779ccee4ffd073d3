package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.time.DateDialog;

final class BaseTemplateDateClickListener implements View.OnClickListener {

    final BaseTemplateActivity activity;
    final TextView view;

    BaseTemplateDateClickListener(BaseTemplateActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Closes the frame and the label input before the dialog opens.
        activity.hideFrame();
        activity.hideLabelInput();
        int[] ymd = (int[]) view.getTag();
        // The dialog is built only on the first click and kept on the activity, so later clicks
        // reopen that same dialog and do not read the tag again.
        if (activity.dateDialog == null) {
            // The dialog takes a one-based month, so a stored month of 4 opens it on month 5.
            activity.dateDialog = new DateDialog(activity, ymd[0], ymd[1] + 1, ymd[2], activity.isLunar());
            activity.dateDialog.setCallback(new BaseTemplateDatePickCallback(this));
        }
        activity.dateDialog.show();
    }
}
