package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.ak;
import kankan.wheel.widget.time.s;

/**
 * Writes the picked hour and minute back into the slot and redraws it.
 */
final class NTimesDailyPickCallback implements ak {

    final NTimesDailyClickListener owner;
    final int position;

    NTimesDailyPickCallback(NTimesDailyClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Object ctrl) {
        s base = (s) ctrl;
        owner.activity.times[position][0] = base.e();
        owner.activity.times[position][1] = base.g();
        owner.activity.showTime(position);
    }
}
