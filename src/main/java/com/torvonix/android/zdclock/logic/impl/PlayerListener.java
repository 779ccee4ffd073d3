/*
 * Callbacks an AlarmPlayer sends when its sound stops, times out, or starts with a known length.
 */
package com.torvonix.android.zdclock.logic.impl;

public abstract interface PlayerListener {
    public abstract void onStop2();

    public abstract void onTimeout();

    public abstract void onDuration(long paramLong);
}
