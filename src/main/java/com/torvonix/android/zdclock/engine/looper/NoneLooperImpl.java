/*
 * Handles a timer that does not repeat: the next time is the according hour and minute on the base
 * day, moved one day later when compareTime reports that moment as reached, and isLoop reports
 * false. The label is the lunar date string when one is set; otherwise it is the according time of
 * day placed on the next-alarm date.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.app.AlarmManager;
import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

public class NoneLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) { // 获取下次闹钟时间
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(loopTimer.getAccordingTime());

        int alarmHourOfDay = alarm.get(Calendar.HOUR_OF_DAY);
        int alarmMinute = alarm.get(Calendar.MINUTE);

        long baseTimeMillis = loopTimer.getBaseTime();

        Calendar base = Calendar.getInstance();
        base.setTimeInMillis(baseTimeMillis);

        // Base's own hour and minute are saved before being overwritten with the alarm's, because
        // the comparison below needs the original values.
        int nowHourOfDay = base.get(Calendar.HOUR_OF_DAY);
        int nowMinute = base.get(Calendar.MINUTE);

        base.set(Calendar.HOUR_OF_DAY, alarmHourOfDay);
        base.set(Calendar.MINUTE, alarmMinute);

        int result = TimeUtils.compareTime(nowHourOfDay, nowMinute, alarmHourOfDay, alarmMinute);
        // A compareTime result of 0 or 1 moves the alarm a full AlarmManager.INTERVAL_DAY later.
        if (result == 0 || result == 1) {
            base.setTimeInMillis(base.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }

        // Seconds and milliseconds are cleared so the alarm falls exactly on the minute.
        base.clear(Calendar.MILLISECOND);
        base.clear(Calendar.SECOND);

        return base.getTimeInMillis();
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }
    
    @Override
    public boolean isLoop() {
    	return false;
    }

    @Override
    public String getLoopGapString(Context context,LoopTimer loopTimer) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(loopTimer.getNextAlarmTime());

        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(loopTimer.getAccordingTime());
        // Date fields come from the next alarm and the time of day from the according time.
        alarm.set(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DATE));

        return CommonUtils.isNotEmpty(loopTimer.getAccordingLunar())?LunarUtils.getLunarStringFromDateString(loopTimer.getAccordingLunar()):
            getDateTimeString(context,alarm.getTimeInMillis());
    }

}
