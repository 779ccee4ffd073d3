/*
 * Opens the end-date dialog for a field whose tag is an Object array of {year, zero-based month,
 * day, lunar flag}, and passes the result to BaseTemplateDateTimePickCallback. A tag year of 0
 * means no end date has been stored yet, so the dialog then opens on the activity's start date.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.time.DateDialog;

final class BaseTemplateDateTimeClickListener implements View.OnClickListener {

    final BaseTemplateActivity activity;
    final TextView view;

    BaseTemplateDateTimeClickListener(BaseTemplateActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.hideFrame();
        activity.hideLabelInput();
        Object[] mdy = (Object[]) view.getTag();
        // The dialog is created once and reused, so the tag only sets where it opens the first
        // time.
        if (activity.endDateDialog == null) {
            int year, month, day;
            // Each tag entry is read through toString, so it works whether the entry is stored as
            // a number or as text.
            if (Integer.valueOf(mdy[0].toString()) == 0) {
                year = activity.year;
                // Moves from the zero-based month to the dialog's one-based month, so an activity
                // month of 6 opens the dialog on month 7.
                month = activity.month + 1;
                day = activity.day;
            } else {
                year = Integer.valueOf(mdy[0].toString());
                month = Integer.valueOf(mdy[1].toString()) + 1;
                day = Integer.valueOf(mdy[2].toString());
            }
            activity.endDateDialog = new DateDialog(activity, year, month,
                    day, Boolean.valueOf(mdy[3].toString()), (byte) 0);
            activity.endDateDialog.setCallback(new BaseTemplateDateTimePickCallback(this));
        }
        activity.endDateDialog.show();
    }
}
