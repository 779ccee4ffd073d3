/*
 * Turns repeating clock schedules into a single pending system alarm. reschedule merges the clocks
 * from loadClocks with any passed in, and sends a copy of each repeating one through prepareClock.
 * prepareClock sets the copy's next occurrence and trigger time and passes it to the subclass's
 * applyClock. scheduleAlarm then asks getNextAlarmTime for the earliest time, replaces the alarm
 * it set last and broadcasts that scheduling finished.
 */
package com.torvonix.android.zdclock.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.repeat.BaseRepeatStrategy;
import com.torvonix.android.zdclock.repeat.RepeatRuleFactory;
import com.torvonix.android.zdclock.repeat.RepeatStrategy;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.settings.PreferenceStore;
import com.torvonix.security.ApiException;

import java.util.List;

/**
 * @description 系统闹钟调度器
 * @class BaseAlarmScheduler
 */
public abstract class BaseAlarmScheduler implements AlarmScheduler {

    private Context context;

    protected BaseAlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Steps back by whole intervals while the result stays strictly after minTriggerTime, so a
     * start above the bound ends in (minTriggerTime, minTriggerTime + interval]; a start at or
     * below the bound is returned unchanged.
     */
    private static long alignTime(long time, long minTriggerTime, long interval) {
        while (time - interval > minTriggerTime) {
            time -= interval;
        }

        return time;
    }

    /**
     * A fixed action and request code 0 make every alarm intent match one PendingIntent, since
     * extras are ignored when matching. So FLAG_UPDATE_CURRENT stores the new time, and any
     * rebuilt intent cancels the old alarm.
     */
    private PendingIntent createAlarmIntent(long time) {
        Intent intent = new Intent();
        intent.setAction("com.torvonix.android.zdclock.ACTION_ALARM_ALERT");
        intent.putExtra("com.torvonix.android.zdclock.NextAlarmTime", time);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * An end time of 0 skips both checks. Otherwise an occurrence past the end expires the clock
     * unless its template id is 24, and an end before the start is a range error.
     */
    protected static long computeNextTime(ClockSchedule clock) throws ApiException,
            ClockRangeException, InvalidLoopGapException, ClockExpiredException {
        RepeatStrategy rule = RepeatRuleFactory.getRule(clock.getRepeatType());
        long nextTime = rule.nextOccurrence(clock);
        long endTime = BaseRepeatStrategy.resolveEndTime(clock);
        if (endTime != 0) {
            if (((AlarmClock)clock).getTemplateId() != 24 && nextTime > endTime) {
                throw new ClockExpiredException();
            }
            long startTime = BaseRepeatStrategy.resolveStartTime(clock);
            if (endTime < startTime) {
                throw new ClockRangeException(startTime, endTime);
            }
        }
        return nextTime;
    }

    /**
     * Fires at the occurrence minus interval when that is strictly after the later of start time
     * and now. Otherwise the occurrence is walked back in minute, hour or day steps, chosen by
     * interval, to the earliest step still after that bound. Example: occurrence 10:00, interval
     * 30 minutes, bound 9:45:30; 9:30 is too early, so minute steps stop at 9:46.
     */
    protected static long computeTriggerTime(ClockSchedule clock) {
        long alarmTime = clock.getNextTime();
        long interval = clock.getInterval();
        long minTriggerTime = clock.getStartTime();
        if (minTriggerTime < TimeUtils.now()) {
            minTriggerTime = TimeUtils.now();
        }
        long time = alarmTime - interval;
        // 触发时间不能低于开始时间
        if (time > minTriggerTime) {
            return time;
        }
        if (interval < DateUtils.HOUR_IN_MILLIS) {
            alarmTime = alignTime(alarmTime, minTriggerTime, DateUtils.MINUTE_IN_MILLIS);
        } else if (interval < DateUtils.DAY_IN_MILLIS) {
            alarmTime = alignTime(alarmTime, minTriggerTime, DateUtils.HOUR_IN_MILLIS);
        } else {
            alarmTime = alignTime(alarmTime, minTriggerTime, DateUtils.DAY_IN_MILLIS);
        }
        return alarmTime;
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager)context.getSystemService("alarm");
    }

    public static boolean isActive(ClockSchedule clock) {
        if (clock == null) {
            return false;
        }

        RepeatStrategy rule = RepeatRuleFactory.getRule(clock.getRepeatType());
        if (rule != null) {
            return rule.isRepeating();
        }
        return false;
    }

    protected abstract void applyClock(ClockSchedule clock);

    @Override
    public final synchronized void rescheduleAll() {
        reschedule(null);
    }

    @Override
    public final void reschedule(List<ClockSchedule> clocks) {
        // Clocks passed in are appended to the loaded list. If the load is null the passed list is
        // used alone, and if both are null nothing is scheduled and no finish broadcast is sent.
        List<ClockSchedule> nativeClocks = loadClocks();
        if (nativeClocks != null) {
            if (clocks != null) {
                nativeClocks.addAll(clocks);
            }
            clocks = nativeClocks;
        }

        if (clocks != null) {
            for (ClockSchedule clock : clocks) {
                try {
                    RepeatStrategy rule = RepeatRuleFactory.getRule(clock.getRepeatType());
                    if (rule != null && rule.isRepeating()) {
                        // prepareClock writes start, next and alarm times, so it gets a copy
                        // rather than the caller's object.
                        prepareClock(clock.copy());
                    }
                } catch (InvalidLoopGapException e) {
                    Log.i("ZDClock", "invalid loop gap value...");
                } catch (ClockExpiredException e) {
                    Log.i("ZDClock", "It already over end time, this clock will be stopped");
                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (ClockRangeException e) {
                    e.printStackTrace();
                }
            }

            scheduleAlarm(0);
        }
    }

    /**
     * 获取需要调度的闹钟列表
     * @return List
     */
    protected abstract List<ClockSchedule> loadClocks();

    /**
     * 获取系统闹钟调度器优先调度的闹钟时间
     * @return long
     */
    protected abstract long getNextAlarmTime();

    /**
     * The start moves just past the stored occurrence when that is still ahead, and to now
     * otherwise. Expiry is checked on both the new occurrence and the trigger time, except for
     * template id 24, and any exception skips applyClock.
     */
    protected final void prepareClock(ClockSchedule clock) throws
            ApiException, ClockRangeException, InvalidLoopGapException, ClockExpiredException {
        long curTime = TimeUtils.now();
        if (curTime < clock.getNextTime()) {
            clock.setStartTime(clock.getNextTime() + 1);
        } else {
            clock.setStartTime(curTime);
        }

        long nextTime = computeNextTime(clock);
        long endTime = BaseRepeatStrategy.resolveEndTime(clock);

        // 过了结束时间，闹钟被视为过期
        if (((AlarmClock)clock).getTemplateId() != 24
                && endTime != 0 && nextTime > endTime) {
            throw new ClockExpiredException();
        }
        // Must be set before computeTriggerTime, which reads getNextTime.
        clock.setNextTime(nextTime);

        long alarmTime = computeTriggerTime(clock);
        // 过了结束时间，闹钟被视为过期
        if (((AlarmClock)clock).getTemplateId() != 24
                && endTime != 0 && alarmTime > endTime) {
            throw new ClockExpiredException();
        }
        clock.setAlarmTime(alarmTime);
        applyClock(clock);
    }



    /**
     * When getNextAlarmTime gives no positive time, AlarmManager is left untouched, but the finish
     * broadcast carrying action is still sent.
     */
    protected final synchronized void scheduleAlarm(int action) {
        long nextTime = getNextAlarmTime();
        if (nextTime > 0) {
            PreferenceStore store = PreferenceStore.getInstance(context);
            AlarmManager manager = getAlarmManager();
            long prevTime = store.getLastAlarmTime();
            if (prevTime > 0) {
                manager.cancel(createAlarmIntent(prevTime));
            }
            manager.set(AlarmManager.RTC_WAKEUP, nextTime, createAlarmIntent(nextTime));
            store.setLastAlarmTime(nextTime);

            Intent intent = new Intent();
            intent.setAction("com.torvonix.android.zdclock.ACTION_DATE_CHANGED");
            intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Also sets a date-changed broadcast at the first value from TimeUtils.getDayBounds;
            // its different action keeps it from replacing the alarm intent.
            getAlarmManager().set(AlarmManager.RTC_WAKEUP, TimeUtils.getDayBounds()[0], pendingIntent);
        }

        Intent intent = new Intent();
        intent.setAction("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH");
        intent.putExtra("ScheduleAction", action);
        intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
        context.sendBroadcast(intent);
    }



    protected final String describeClock(ClockSchedule clock) {
        if (clock == null) {
            return "";
        }

        RepeatStrategy rule = RepeatRuleFactory.getRule(clock.getRepeatType());
        if (rule == null) {
            return "";
        }

        return rule.describe(context, clock);
    }

}
