/*
 * Maps integer loop-type codes to one looper instance each, built once in a static block, and
 * getTimeLooper looks an instance up by its code. Every caller gets the same shared instance for a
 * given code, and codes with no entry, such as 4 or 9, return null.
 */
package com.torvonix.android.zdclock.engine.looper;

import java.util.HashMap;
import java.util.Map;

public class TimeLooperFactory {

    private static final Map<Integer, ITimeLooper> mTimeLooper = new HashMap<Integer, ITimeLooper>();

    static {
        mTimeLooper.put(3, new DayLooperImpl());
        mTimeLooper.put(2, new WeekLooperImpl());
        mTimeLooper.put(1, new MonthLooperImpl());
        mTimeLooper.put(0, new YearLooperImpl());
        mTimeLooper.put(5, new NoneLooperImpl());
        mTimeLooper.put(6, new ExplicitLooperImpl());
        mTimeLooper.put(7, new CustomDayUnitLooper());
        mTimeLooper.put(8, new GapWeekLooper());
        mTimeLooper.put(10, new GapMonthLooperImpl());
        mTimeLooper.put(11, new GapLooper());
        mTimeLooper.put(12, new DayOfWeekByMonthLooperImpl());
    }
    
    public static ITimeLooper getTimeLooper(int loopType) {
        return mTimeLooper.get(Integer.valueOf(loopType));
    }
}
