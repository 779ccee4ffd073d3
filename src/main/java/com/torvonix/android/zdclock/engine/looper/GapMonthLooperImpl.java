/*
 * Computes the next firing time for a timer that repeats every N months. When the timer carries a
 * lunar date string the months are counted on the lunar calendar; otherwise they are counted on
 * the solar calendar. getNextLooper keeps the according time's hour and minute with seconds
 * cleared, then steps forward N months at a time until the result passes the base time, clamping
 * the day to the target month's length. getLoopGapString builds the matching label.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

public class GapMonthLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        long gapMonth = loopTimer.getLoopSize();
        // A non-positive gap is rejected because the stepping loops below would never move past
        // the base time.
        if(gapMonth <= 0){
            throw new InvalidLoopGapValueListException();
        }
        long baseTimeMillis = loopTimer.getBaseTime();
        Calendar c = Calendar.getInstance();
        String strAccordingLunar = loopTimer.getAccordingLunar();
        c.setTimeInMillis(loopTimer.getAccordingTime());
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        long nextAlarmTime = 0;    //返回下次闹钟时间

        if (strAccordingLunar != null && !strAccordingLunar.equals("")) {
            // The according lunar string gives year, month and day, which are turned into a solar
            // date; c keeps the according time's hour and minute.
            int[] dates = LunarUtils.getDateFromFormatedString(strAccordingLunar);
            long nLunarYear = dates[0];
            long nLunarMonth = dates[1];

            long nLunarDate = dates[2];

            Calendar cTemp = LunarUtils.getCalendarFromLunar((int) nLunarYear, (int) nLunarMonth, (int) nLunarDate);
            c.set(cTemp.get(Calendar.YEAR), cTemp.get(Calendar.MONTH), cTemp.get(Calendar.DAY_OF_MONTH));
            // If that first occurrence is already after the base time it is used as is, with no
            // stepping.
            if (c.getTimeInMillis() > baseTimeMillis) {
                nextAlarmTime = c.getTimeInMillis();
            } else {
                while (nextAlarmTime <= baseTimeMillis) {
                    // The month index grows by the gap in place and is then split into whole years
                    // and a remainder; e.g. month 11 plus a gap of 2 gives 13, so the year rises
                    // by 1 and the month becomes 1.
                    long temp = nLunarMonth += gapMonth;
                    nLunarYear += temp / 12;
                    nLunarMonth = temp % 12;

                    long nLunarMaxDate = LunarUtils.getMaxDayCount((int) nLunarYear, (int) nLunarMonth);

                    // The day is clamped to the target lunar month, so a 30th in a 29-day month
                    // lands on the 29th.
                    long nActualDate = (nLunarDate > nLunarMaxDate) ? nLunarMaxDate : nLunarDate;

                    Calendar cTemp1 = LunarUtils.getCalendarFromLunar((int) nLunarYear, (int) nLunarMonth, (int)nActualDate);
                    c.set(cTemp1.get(Calendar.YEAR), 
                        cTemp1.get(Calendar.MONTH), 
                        cTemp1.get(Calendar.DAY_OF_MONTH));

                    nextAlarmTime = c.getTimeInMillis();
                }
            }
        } else { // 阳历算法
            if (loopTimer.getAccordingTime() > baseTimeMillis) {
                nextAlarmTime = loopTimer.getAccordingTime();
            } else {
                long year = c.get(Calendar.YEAR);
                long month = c.get(Calendar.MONTH);
                long date = c.get(Calendar.DAY_OF_MONTH);

                // nextAlarmTime starts at 0, so this loop runs at least once.
                while (nextAlarmTime <= baseTimeMillis) {
                    long temp = month += gapMonth;
                    year += temp / 12;
                    month = temp % 12;
                    c.set(Calendar.YEAR, (int) year);
                    c.set(Calendar.MONTH, (int) month);
                    // The day is set to 1 before reading the maximum so a lenient Calendar cannot
                    // roll, say, a 31st into the following month when the month changes;
                    // getActualMaximum then reports the target month's length.
                    c.set(Calendar.DAY_OF_MONTH, 1);

                    long nMaxDate = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // Example: an according day of 31 with a gap of 1 from January gives February,
                    // so the day becomes 28 or 29; date itself is unchanged, so a later step to
                    // March returns to the 31st.
                    long nActualDate = (date > nMaxDate) ? nMaxDate : date;
                    c.set(Calendar.DAY_OF_MONTH, (int) nActualDate);
                    nextAlarmTime = c.getTimeInMillis();
                }
            }
        }

        return nextAlarmTime;

    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }

    @Override
    public String getLoopGapString(Context context,LoopTimer loopTimer) {
        StringBuilder sb = new StringBuilder();
        // The label is the formatted gap count followed by the according time of day added by
        // appendTime.
        sb.append(context.getString(R.string.str_gap_x_month, loopTimer.getLoopSize()));
        appendTime(sb, loopTimer.getAccordingTime());
        return sb.toString();
    }

}
