/*
 * Callback that receives each parsed item in document order. The index counts clocks, media
 * settings and user data together in one sequence, and total comes from the root element.
 */
package com.torvonix.android.zdclock.logic.xml;

import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.UpdateRecord;

public interface ClockParseListener {

    void onClock(int total, int index, AlarmClock clock);
    void onMediaSettings(int index, RingtoneSettings settings);
    void onUserData(int index, UpdateRecord updateRecord);
}
