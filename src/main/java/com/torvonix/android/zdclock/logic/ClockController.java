/*
 * Controls the alarm service and its queue. Lifecycle calls start, stop, pause and resume it, and
 * the state is read back through the three is-methods. Clocks and ringtone clocks are added, and
 * playback tasks added or removed, along with the ring time, snooze minutes and a player listener.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.common.exception.SdcardNotFoundException;
import com.torvonix.android.zdclock.logic.impl.PlayerListener;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmConflictException;
import com.torvonix.android.zdclock.logic.impl.exception.NetworkException;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.model.TimeOfDay;

public interface ClockController {
    boolean isPlaying();

    boolean isRunning();

    boolean isStopped();

    void startService();

    void stopService();

    void pauseService();

    void resumeService();

    /**
     * Adding a clock or ringtone clock can fail with NetworkException.
     */
    void addClock(AlarmClock ac) throws NetworkException;

    void addRingtoneClock(RingtoneSettings rs) throws NetworkException;

    /**
     * Every task change declares SdcardNotFoundException and AlarmConflictException, so callers
     * must handle missing storage and conflicts.
     */
    void addTask(StrikeItem task) throws SdcardNotFoundException,
            AlarmConflictException;

    /**
     * Like addTask, but also takes a TimeOfDay.
     */
    void addTaskWithOption(StrikeItem item, TimeOfDay time)
            throws SdcardNotFoundException, AlarmConflictException;

    void removeTask(StrikeItem task) throws SdcardNotFoundException,
            AlarmConflictException;

    void setListener(PlayerListener listener);

    void setRingTime(long ringTimeMillis);

    void setSnoozeMinutes(int snoozeMinutes);
}
