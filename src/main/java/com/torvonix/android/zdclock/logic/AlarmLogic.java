/*
 * Contract for managing alarm clocks: reloading and replacing them, looking them up, and enabling,
 * scheduling, saving, hiding and deleting them. It also reports on their state. It extends
 * AlarmScheduler, and its lists and maps are raw types, so element types are not declared.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.alarm.AlarmScheduler;
import com.torvonix.android.zdclock.alarm.ClockExpiredException;
import com.torvonix.android.zdclock.alarm.ClockRangeException;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.impl.exception.ErrorCodeException;
import com.torvonix.android.zdclock.logic.impl.exception.PermissionException;
import com.torvonix.android.zdclock.logic.impl.exception.TimeOutOfRangeException;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.AlarmDetail;
import com.torvonix.android.zdclock.model.Pair;
import com.torvonix.security.ApiException;

import java.util.List;
import java.util.Map;

public interface AlarmLogic extends AlarmScheduler {
    void reloadClocks();

    void replaceAll(List clocks);

    boolean addClock(String name);

    boolean enableClock(AlarmClock ac);

    AlarmClock findClockByLabel(String label);

    AlarmClock findFirstClock(boolean enabled);

    boolean isActive(long id);

    List listActiveClocks();

    List listClocksAfter(long time);

    List listClocksOn(long time);

    List getAlarmManager();

    List listOverdueClocks();

    List listPendingClocks();

    List listRepeatTimes(AlarmClock alarmClock);

    void refreshAlarms();

    boolean setEnabled(long id, boolean enabled);

    boolean updateClock(AlarmClock ac);

    boolean updateLabel(long id, String label);

    /**
     * Computing a next time or a repeat count can fail with ErrorCodeException rather than
     * returning a sentinel.
     */
    long getNextAlarmTime(AlarmClock ac, long time) throws ErrorCodeException;

    AlarmClock getClockById(long id);

    int countAllClocks();

    long countRepeats(AlarmClock ac) throws ErrorCodeException;

    /**
     * Takes an hour range as two int bounds and returns a raw Map of counts.
     */
    Map mapCountsByRange(int minHour, int maxHour);

    boolean isSilent(AlarmClock ac);

    boolean isSnoozed(AlarmClock ac);

    boolean isScheduled(AlarmClock ac);

    boolean deleteByUid(String uid);

    /**
     * Scheduling and saving declare the same six checked exceptions. Range, loop-gap, expiry,
     * time-range, permission and API failures arrive as exceptions, not only as a false result.
     */
    boolean scheduleClock(AlarmClock ac) throws ApiException,
                ClockRangeException, InvalidLoopGapException,
                ClockExpiredException, TimeOutOfRangeException, PermissionException;

    boolean saveClock(AlarmClock ac) throws ApiException,
            ClockRangeException, InvalidLoopGapException,
            ClockExpiredException, TimeOutOfRangeException, PermissionException;

    /**
     * These three are keyed by an AlarmDetail rather than an AlarmClock or a numeric id.
     */
    boolean hideClock(AlarmDetail di);

    boolean deleteClock(AlarmDetail di);

    AlarmClock findClockByKey(AlarmDetail di);

    String describeClock(AlarmClock ac);

    Pair getDisplaySettings();

    boolean hasAnyClock();

    List createAlarmIntent(long alarmTime);

    boolean hasUnsavedChanges();

    void clearCache();
}
