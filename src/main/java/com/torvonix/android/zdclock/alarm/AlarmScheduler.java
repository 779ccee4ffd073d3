/*
 * Contract for re-planning alarms, either every loaded one or a given list.
 */
package com.torvonix.android.zdclock.alarm;

import java.util.List;

/**
 * @description 闹钟调度器接口
 * @class AlarmScheduler
 */
public interface AlarmScheduler {
    void rescheduleAll();
    void reschedule(List<ClockSchedule> clocks);
}
