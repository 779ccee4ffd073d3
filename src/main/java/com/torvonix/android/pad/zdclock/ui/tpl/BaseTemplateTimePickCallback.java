/*
 * Handles the time dialog's result for the template activity. A reset calls onBeforeInit. A
 * confirm stores the hour and minute, redraws the field text, and then calls onAfterInit.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.DialogCallback;
import kankan.wheel.widget.time.HHMMCheckCtrl;

final class BaseTemplateTimePickCallback implements DialogCallback {

    final BaseTemplateTimeClickListener owner;

    BaseTemplateTimePickCallback(BaseTemplateTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
        owner.activity.onBeforeInit();
    }

    @Override
    public void onConfirm(Object ctrl) {
        HHMMCheckCtrl base = (HHMMCheckCtrl) ctrl;
        // The hour and minute are written to the activity before onAfterInit runs, so that hook
        // sees the new time.
        owner.activity.hour = base.getHour();
        owner.activity.minute = base.getMinute();
        BaseTemplateActivity.updateTimeText(owner.view, owner.activity.hour, owner.activity.minute);
        owner.activity.onAfterInit();
    }
}
