/*
 * Builds the same strike broadcast as StrikeIntent, with the same extras, but with no target
 * package. Any receiver matching the action and category can get it.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Intent;

import com.torvonix.android.zdclock.model.StrikePackage;

public final class StrikeIntentV3 extends Intent {
    public StrikeIntentV3(StrikePackage item, int volume, long curTimeMillis) {
        super("com.torvonix.android.zdclock.ACTION_ALARM_STRIKE");
        super.putExtra("extra_key_strike_volume", volume);
        super.putExtra("com.torvonix.android.zdclock.NextAlarmTime", curTimeMillis);
        super.putExtra("extra_key_strike_package", item.getPath());
        super.addCategory("com.torvonix.android.zdclock.CATEGORY");
    }
}
