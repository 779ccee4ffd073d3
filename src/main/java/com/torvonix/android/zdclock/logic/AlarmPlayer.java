/*
 * Contract for playing alarm sounds and handling playback tasks. It sets stream type, vibration,
 * repeat and day flags, lists tasks and rings, and builds a Ringtone for a task with a load
 * listener.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.util.OnLoadUriListener;
import com.torvonix.android.zdclock.util.Ringtone;

import java.util.List;

public interface AlarmPlayer {
    void setStreamType(int type);

    /**
     * Takes a day-flag array and one flag, and reports success as a boolean.
     */
    boolean setDaysEnabled(boolean[] daysEnabled, boolean enabled);

    List listAllTasks();

    void setTask(StrikeItem task);

    StrikeItem getCurrentTask();

    void stopPlayback();

    void release();

    boolean addFromList(StrikeItem item, List list);

    Ringtone createRingtone(StrikeItem task, OnLoadUriListener listener);

    void setVibrateEnabled(boolean vibrateEnabled);

    boolean isRepeat();

    boolean[] getDays();

    void setRepeat(boolean repeat);

    List listRings();
}
