/*
 * Base scheduling engine that turns each repeating timer into its next occurrence and alarm time,
 * then arms one system alarm for the nearest. schedule(list) merges the subclass's missed timers
 * with the given ones. It recomputes each repeating timer on a clone through the looper picked by
 * its loop type and reports every update through onLoopTimerChanged. Next it asks the subclass for
 * the nearest alarm time and replaces the alarm whose time is kept in ConfigManager. Last, it arms
 * a date-change alarm and broadcasts that scheduling is finished.
 */
package com.torvonix.android.zdclock.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.looper.BaseLooper;
import com.torvonix.android.zdclock.engine.looper.ITimeLooper;
import com.torvonix.android.zdclock.engine.looper.TimeLooperFactory;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TimeLooperEngine<T extends LoopTimer>
        implements IEngine<T> {
    /**
     * Step sizes used to move a late pre-alarm toward the occurrence time.
     */
    private static final long MINUTE = 60000L;
    private static final long HOUR = 3600000L;
    private static final long DAY = 86400000L;

    private Context mContext;

    protected TimeLooperEngine(Context context) {
        this.mContext = context;

    }

    @Override
    public void schedule(List<T> loopTimerList) {
        // Missed timers come first. When both lists exist, the given timers are appended to the
        // list returned by onGetMissList, which changes that list.
        List<T> list = onGetMissList();

        if (list == null) {
            list = loopTimerList;
        } else if (loopTimerList != null) {
            list.addAll(loopTimerList);

        }

        if (list != null) {
            for (T loopTimer : list) {
                try {
                    ITimeLooper looper = getTimeLooper(loopTimer.getLoopType());

                    // Timers with no looper or a non-repeating one are skipped. Repeating ones are
                    // computed on a clone, and a failure for one timer is logged or printed while
                    // the rest continue.
                    if (looper != null && looper.isLoop()) {
                        setNextLoopTime((T) loopTimer.clone());
                    }
                } catch (InvalidLoopGapValueListException e) {
                    Logger.i("invalid loop gap value...");
                } catch (OverEndTimeException e) {
                    Logger.i("It already over end time, " +
                            "this clock will be stopped");
                } catch (LunarUtils.LunarExeption e) {
                    e.printStackTrace();
                } catch (EndTimeBeforeAccordingTimeException e) {
                   e.printStackTrace();
                }
            }

            // Runs only when at least one list was non-null. With both lists null, nothing is
            // armed and no finish broadcast is sent.
            schedule(0);
        }
    }

    /**
     * Computes the next occurrence and checks it against the end time; a tid of TPL_GAP_HOURS skips
     * only the over-end check, not the end-before-according check.
     */
    protected long getOnTimeMillis(LoopTimer loopTimer)
            throws InvalidLoopGapValueListException, LunarUtils.LunarExeption,
            OverEndTimeException, EndTimeBeforeAccordingTimeException {

        ITimeLooper looper = getTimeLooper(loopTimer.getLoopType());
        long nextOnTime = looper.getNextLooper(loopTimer);

        long endTime = BaseLooper.getEndTimeMillis(loopTimer);

        if (endTime != 0) {
            // tid 为 TPL_GAP_HOURS 的闹钟不受截止时间限制
            Clock clock = (Clock) loopTimer;
            if (clock.getTid() != Constant.TPL_GAP_HOURS && nextOnTime > endTime) {
                throw new OverEndTimeException();
            }

            // This check runs for every tid, so an end time before the according time is rejected
            // even for gap-hours clocks.
            long accordingTime = BaseLooper.getAccordinngTimeMillis(loopTimer);
            if (endTime < accordingTime) {
                throw new EndTimeBeforeAccordingTimeException(accordingTime, endTime);
            }
        }

        return nextOnTime;
    }

    protected void setNextLoopTime(T loopTimer)
            throws InvalidLoopGapValueListException, OverEndTimeException,
            LunarUtils.LunarExeption, EndTimeBeforeAccordingTimeException {

        long now = TimeUtils.now();
        // Searching from just after a future onTime gives the occurrence after it, not the same
        // one. Example: now 10:00 and onTime 12:00 give a base of 12:00 plus 1 ms, while an onTime
        // already past uses now.
        long baseTime = now < loopTimer.getOnTime() ?
                loopTimer.getOnTime() + 1 : now;
        loopTimer.setBaseTime(baseTime);

        long nextOnTime = getOnTimeMillis(loopTimer);

        //  当前时间超过截至时间就停止之
        long endTime = BaseLooper.getEndTimeMillis(loopTimer);
        // tid 为 TPL_GAP_HOURS 的闹钟不受截止时间限制
        Clock clock = (Clock) loopTimer;
        if (clock.getTid() != Constant.TPL_GAP_HOURS && endTime != 0) {
            if (nextOnTime > endTime) {
                throw new OverEndTimeException();
            }
        }

        // onTime has to be stored before the alarm is computed, because getNearestNextAlarmTime
        // reads it from the timer.
        loopTimer.setOnTime(nextOnTime);

        long nearestNextAlarmTime = getNearestNextAlarmTime(loopTimer);
        //  当前时间超过截至时间就停止之
        // tid 为 TPL_GAP_HOURS 的闹钟不受截止时间限制
        if (clock.getTid() != Constant.TPL_GAP_HOURS && endTime != 0) {
            if (nearestNextAlarmTime > endTime) {
                throw new OverEndTimeException();
            }
        }
        loopTimer.setNextAlarmTime(nearestNextAlarmTime);

        // Passes the updated clone to the subclass; the timer in the caller's list is left
        // unchanged.
        onLoopTimerChanged(loopTimer);
    }

    protected long getNearestNextAlarmTime(LoopTimer loopTimer) {
        return getNearestNextAlarmTime(
                loopTimer.getOnTime(), loopTimer.getPreTime(), loopTimer.getBaseTime());
    }

    /**
     * The alarm rings preTime before onTime if that is still ahead. If not, it rings at the
     * earliest step back from onTime that is still after the base, stepping by a minute, hour or
     * day according to preTime. Example: onTime 12:00, preTime 30 min and now 11:50 give fireTime
     * 11:30, which is already past, so minute steps back from 12:00 stop at 11:51.
     */
    private long getNearestNextAlarmTime(long onTime, long preTime, long baseTime) {
        long preAlarmTime;
        // A base in the past is raised to now, so both the fireTime test and the stepping compare
        // against the present.
        if (baseTime < TimeUtils.now()) {
            baseTime = TimeUtils.now();
        }
        long fireTime = onTime - preTime;
        if (fireTime > baseTime) {
            preAlarmTime = fireTime;
        } else if (preTime < HOUR) {
            preAlarmTime = findLastestTime(onTime, baseTime, MINUTE);
        } else if (preTime < DAY) {
            preAlarmTime = findLastestTime(onTime, baseTime, HOUR);
        } else {
            preAlarmTime = findLastestTime(onTime, baseTime, DAY);
        }

        return preAlarmTime;
    }

    /**
     * Subtracts whole steps from futureTime while the result stays strictly after baseTime. If
     * futureTime is not after baseTime, it is returned unchanged.
     */
    private long findLastestTime(long futureTime, long baseTime, long timeDistance) {
        long ret = futureTime;
        while (ret - timeDistance > baseTime) {
            ret -=  timeDistance;
        }

        return ret;
    }

    protected abstract long onGetNextAlarmTime();

    protected abstract void onLoopTimerChanged(T loopTimer);

    protected abstract List<T> onGetMissList();

    @Override
    public synchronized void schedule() {
        schedule(null);
    }

    /**
     * A non-positive time from onGetNextAlarmTime leaves the current system alarm in place. The
     * finish broadcast is sent with the given action in every case.
     */
    protected synchronized void schedule(int action) {
        long nextAlarmTime = onGetNextAlarmTime();

        if (nextAlarmTime > 0) {
            setNextAlarm(nextAlarmTime);
        }

        sendScheduleFinishBroadcast(action);
    }

    private ITimeLooper getTimeLooper(int loopType) {
        return TimeLooperFactory.getTimeLooper(loopType);
    }

    public static String getDateStr(long ms) {
        return TimeUtils.getDateFormatStr(ms, "yyyy-MM-dd HH:mm");
    }

    protected String getLoopGapValueSummary(LoopTimer loopTimer) {
        if (loopTimer == null) {
            return null;
        }

        ITimeLooper looper = getTimeLooper(loopTimer.getLoopType());
        // Returns null for a null timer and an empty string when the loop type has no looper.
        return looper == null ? "" : looper.getLoopGapString(mContext, loopTimer);
    }

    private void setNextAlarm(long nextAlarmTimeMillis) {
        ConfigManager cm = ConfigManager.getInstance(mContext);
        AlarmManager am = getAlarmManager();
        // The earlier alarm is cancelled by rebuilding a PendingIntent with the same action and
        // request code. Extras are not part of PendingIntent matching, so the stored time only
        // decides whether to cancel at all.
        cancelLastAlarmTime(cm, am);

        PendingIntent sender = getdAlarmPendingIntent(nextAlarmTimeMillis);
        am.set(AlarmManager.RTC_WAKEUP, nextAlarmTimeMillis, sender);
        // The armed time is saved so the next call can cancel it.
        cm.setLastAlarmTime(nextAlarmTimeMillis);

        setDateChangedAlarm();
    }

    private void setDateChangedAlarm() {
        Intent intent = new Intent();
        intent.setAction("com.torvonix.android.zdclock.ACTION_DATE_CHANGED");
        intent.addCategory("com.torvonix.android.zdclock.CATEGORY");

        // A fixed intent with FLAG_UPDATE_CURRENT keeps one date-change alarm pending. Each call
        // re-arms it for the first value from TimeUtils.getTomorrowTimeMillis().
        PendingIntent sender = PendingIntent.getBroadcast(mContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = getAlarmManager();
        am.set(AlarmManager.RTC_WAKEUP, TimeUtils.getTomorrowTimeMillis()[0], sender);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private void cancelLastAlarmTime(ConfigManager cm, AlarmManager am) {
        long lastAlarmTime = cm.getLastAlarmTime();
        if (lastAlarmTime > 0) {
            am.cancel(getdAlarmPendingIntent(lastAlarmTime));
        }
    }

    private PendingIntent getdAlarmPendingIntent(long nextAlarmTimeMillis) {
        Intent intent = new Intent();
        intent.setAction("com.torvonix.android.zdclock.ACTION_ALARM_ALERT");
        intent.putExtra("com.torvonix.android.zdclock.NextAlarmTime", nextAlarmTimeMillis);

        // The action and request code are the same each time, so FLAG_UPDATE_CURRENT replaces the
        // time extra on any existing PendingIntent.
        return PendingIntent.getBroadcast(mContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected void setDefaultLoopGapValueList(LoopTimer loopTimer)
            throws UnsupportLoopTypeException {
        ITimeLooper looper = getTimeLooper(loopTimer.getLoopType());
        // When the looper has no default, the data list is left as it was. Otherwise it is
        // replaced by a new list holding only the default.
        Long defaultValue = looper.getDefaultGapValue(loopTimer);
        if (defaultValue != null) {
            loopTimer.setDataList(new ArrayList<Long>());
            loopTimer.getDataList().add(defaultValue);
        }
    }

    private void sendScheduleFinishBroadcast(int action) {
        Intent intent = new Intent();
        intent.setAction("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH");
        intent.putExtra("ScheduleAction", action);
        intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
        mContext.sendBroadcast(intent);
    }

    @Override
    public long getCycleSize(LoopTimer lt) throws OnceTimeException {
        long cycleSize = 0;

        ITimeLooper looper = getTimeLooper(lt.getLoopType());
        if (looper != null) {
            if (!looper.isLoop()) {
                throw new OnceTimeException();
            }

            try {
                // baseTime is written on the caller's timer, not on the clone, before the clone
                // goes to the looper.
                lt.setBaseTime(System.currentTimeMillis());
                long nextOnTime = looper.getNextLooper(lt.clone());
                // Measured against a second clock reading, this gives the time left until the next
                // occurrence. It stays 0 when there is no looper or the computation fails.
                cycleSize = nextOnTime - System.currentTimeMillis();
            } catch (InvalidLoopGapValueListException e) {
                Logger.e("getCycleSize", e);
            } catch (LunarUtils.LunarExeption e) {
                e.printStackTrace();
            }
        }

        return cycleSize;
    }

    /**
     * Returns false for a null timer or for a loop type with no looper.
     */
    protected final boolean isLoop(LoopTimer loopTimer) {
        if (loopTimer != null) {
            ITimeLooper looper = getTimeLooper(loopTimer.getLoopType());
            return looper != null && looper.isLoop();
        }

        return false;
    }

}
