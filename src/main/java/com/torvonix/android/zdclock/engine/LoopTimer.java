/*
 * Serializable value object for one repeating or one-shot alarm. It holds the loop type and size,
 * a gap data list, the occurrence time, a pre-alarm offset, a base time from which the next
 * occurrence is searched, and an optional end time with lunar text forms. The scheduling engine
 * fills baseTime, onTime and nextAlarmTime as it computes each occurrence. Reading the data list
 * can rewrite it.
 */
package com.torvonix.android.zdclock.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class LoopTimer implements Serializable, Cloneable {

    /**
     * An endTime of 0, which is also the field default, means the timer has no end.
     */
    public static final int NO_END_TIME = 0;

    private static final long serialVersionUID = 8320658601593445799L;

    private long onTime;
    private long accordingTime;
    private long preTime;
    private long baseTime;
    private long nextAlarmTime;
    private long endTime = 0L;

    private int loopType;
    private int loopSize;

    private List<Long> dataList;
    private String accordingLunar;
    private String endTimeLunar;

    public long getAccordingTime() {
        return accordingTime;
    }

    public void setAccordingTime(long accordingTime) {
        this.accordingTime = accordingTime;
    }

    public long getNextAlarmTime() {
        return nextAlarmTime;
    }

    public void setNextAlarmTime(long nextAlarmTime) {
        this.nextAlarmTime = nextAlarmTime;
    }

    public int getLoopType() {
        return loopType;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public List<Long> getDataList() {
        // For the some-months-weeks type with more than one entry, the list is cut down in place
        // to the week-of-month of accordingTime, and later callers see only that value. Example:
        // an according time on a month's second Tuesday gives DAY_OF_WEEK_IN_MONTH 2, so the list
        // becomes [2].
        if (loopType == IEngine.LOOP_TYPE_SOME_MONTH_WEEK
                && dataList.size() > 1) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(accordingTime);
            long whichWeek = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);

            // A fifth weekday of the month is stored as 0; for example, a date on the 30th gives
            // [0].
            if (whichWeek > 4) {
                whichWeek = 0;
            }

            dataList.clear();
            dataList.add(whichWeek);
        }
        return dataList;
    }

    public void setDataList(List<Long> dataList) {
        this.dataList = dataList;
    }

    /**
     * A null or empty array is ignored and the previous list stays. Otherwise the values are
     * copied into a new, growable ArrayList.
     */
    public void setDataList(Long[] datas) {
        if (datas != null && datas.length > 0) {
            this.dataList = new ArrayList<Long>(Arrays.asList(datas));
        }
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public int getLoopSize() {
        return loopSize;
    }

    public void setLoopSize(int loopSize) {
        this.loopSize = loopSize;
    }

    public String getAccordingLunar() {
        return accordingLunar;
    }

    public void setAccordingLunar(String accordingLunar) {
        this.accordingLunar = accordingLunar;
    }

    public long getOnTime() {
        return onTime;
    }

    public void setOnTime(long onTime) {
        this.onTime = onTime;
    }

    public long getPreTime() {
        return preTime;
    }

    public void setPreTime(long preTime) {
        this.preTime = preTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeLunar() {
        return endTimeLunar;
    }

    public void setEndTimeLunar(String endTimeLunar) {
        this.endTimeLunar = endTimeLunar;
    }

    @Override
    public LoopTimer clone() {
        LoopTimer c = new LoopTimer();
        c.setOnTime(this.getOnTime());
        c.setAccordingTime(this.getAccordingTime());
        c.setLoopType(this.getLoopType());
        c.setBaseTime(this.getBaseTime());
        c.setLoopSize(this.getLoopSize());
        c.setNextAlarmTime(this.getNextAlarmTime());
        // The copy gets the same list object, so a change to one timer's data list shows in the
        // other. Reading it through getDataList may first rewrite the original's list.
        c.setDataList(this.getDataList());
        c.setAccordingLunar(getAccordingLunar());
        c.setPreTime(this.getPreTime());
        c.setEndTime(this.getEndTime());
        c.setEndTimeLunar(this.getEndTimeLunar());
        return c;
    }
}
