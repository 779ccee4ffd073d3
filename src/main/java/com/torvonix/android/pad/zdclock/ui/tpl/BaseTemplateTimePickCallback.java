package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.ak;
import kankan.wheel.widget.time.s;

/**
 * Runs onBeforeInit on the no-argument event, and on a pick stores the time, updates the text and
 * then calls onAfterInit.
 */
final class BaseTemplateTimePickCallback implements ak {

    final BaseTemplateTimeClickListener owner;

    BaseTemplateTimePickCallback(BaseTemplateTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.activity.onBeforeInit();
    }

    @Override
    public void a(Object ctrl) {
        s base = (s) ctrl;
        owner.activity.hour = base.e();
        owner.activity.minute = base.g();
        BaseTemplateActivity.updateTimeText(owner.view, owner.activity.hour, owner.activity.minute);
        owner.activity.onAfterInit();
    }
}
