/*
 * Applies the end-date dialog's result to the activity's clock and updates the field text. A reset
 * clears the end date. A solar pick is stored as milliseconds, and a lunar pick is stored as a
 * lunar string built by LunarUtils.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.DialogCallback;

final class BaseTemplateDateTimePickCallback implements DialogCallback {

    final BaseTemplateDateTimeClickListener owner;

    BaseTemplateDateTimePickCallback(BaseTemplateDateTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
        // A reset clears both the lunar string and the millisecond time, and the field then shows
        // the no-end text.
        owner.activity.clock.setEndTimeLunar((String) null);
        owner.activity.clock.setEndTime(0L);
        owner.view.setText(R.string.str_field_no_end);
    }

    @Override
    public void onConfirm(Object ctrl) {
        DateCtrl dateCtrl = (DateCtrl) ctrl;
        int ok = dateCtrl.getYear();
        // Converts the dialog's one-based month to the zero-based month that Calendar and
        // formatDate use.
        int mo = dateCtrl.getMonth() - 1;
        int dy = dateCtrl.getDay();
        if (!dateCtrl.isLunarCalendar()) {
            owner.activity.clock.setEndTimeLunar((String) null);
            Calendar c = Calendar.getInstance();
            // clear() zeroes every Calendar field first, so the stored time is midnight of the
            // chosen day and not the chosen day at the current clock time.
            c.clear();
            c.set(ok, mo, dy);
            owner.activity.clock.setEndTime(c.getTimeInMillis());
        } else {
            // In the lunar branch only the lunar string is set, built from the same year,
            // zero-based month and day.
            owner.activity.clock.setEndTimeLunar(LunarUtils.buildLunarString(ok, mo, dy));
        }
        owner.view.setText(owner.activity.formatDate(ok, mo, dy, dateCtrl.isLunarCalendar()));
    }
}
