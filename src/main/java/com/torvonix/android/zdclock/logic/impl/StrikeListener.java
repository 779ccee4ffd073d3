/*
 * setRingTime registers this listener on a second controller that plays the default sound. When
 * that sound stops, it plays the strike for the saved time through the owner: type 1 items send a
 * strike broadcast, type 2 items play matching recorded files, and other types do nothing.
 * Duration and timeout events are ignored.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.StrikeItem;

final class StrikeListener implements PlayerListener {
    final AlarmPlayer owner;
    final RingtoneSettings info;
    final StrikeItem alarm;
    final long time;

    StrikeListener(AlarmPlayer strikePlayer, RingtoneSettings info, StrikeItem alarm, long time) {
        this.owner = strikePlayer;
        this.info = info;
        this.alarm = alarm;
        this.time = time;
    }

    @Override
    public final void onDuration(long paramLong) {
    }

    @Override
    public final void onStop2() {
        // Uses the settings captured at construction; a null ringtone path skips the strike
        // entirely.
        if (this.info.getRingtonePath() != null) {
            switch (this.alarm.getType()) {
                case 1:
                    AlarmPlayer.sendStrikeBroadcast(this.owner, this.time, this.alarm);
                    break;
                case 2:
                    AlarmPlayer.playTimeStrike(this.owner, this.time);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onTimeout() {
    }
}
