/*
 * Builds the strike broadcast for a chime package. It is restricted to the app whose package name
 * is the item's path, and carries the volume, the alarm time and that path as extras.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Intent;

import com.torvonix.android.zdclock.model.StrikePackage;

public final class StrikeIntent extends Intent {
    public StrikeIntent(StrikePackage item, int volume, long curTimeMillis) {
        super("com.torvonix.android.zdclock.ACTION_ALARM_STRIKE");
        super.setPackage(item.getPath());
        super.putExtra("extra_key_strike_volume", volume);
        super.putExtra("com.torvonix.android.zdclock.NextAlarmTime", curTimeMillis);
        super.putExtra("extra_key_strike_package", item.getPath());
        super.addCategory("com.torvonix.android.zdclock.CATEGORY");
    }
}
