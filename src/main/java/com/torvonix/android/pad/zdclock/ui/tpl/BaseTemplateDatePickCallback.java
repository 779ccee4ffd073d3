package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.ak;

/**
 * Converts the month of the wheel back to zero-based before storing it and the tag.
 */
final class BaseTemplateDatePickCallback implements ak {

    final BaseTemplateDateClickListener owner;

    BaseTemplateDatePickCallback(BaseTemplateDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Object ctrl) {
        DateCtrl dateCtrl = (DateCtrl) ctrl;
        owner.activity.year = dateCtrl.e();
        owner.activity.month = dateCtrl.g() - 1;
        owner.activity.day = dateCtrl.h();
        owner.activity.setLunar(dateCtrl.j());
        // The tag is kept in the same form that the click listener reads.
        owner.view.setTag(new int[]{owner.activity.year, owner.activity.month, owner.activity.day});
        owner.view.setText(owner.activity.formatDate(owner.activity.year, owner.activity.month, owner.activity.day, dateCtrl.j()));
    }
}
