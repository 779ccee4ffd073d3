package com.torvonix.android.zdclock.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import com.torvonix.android.zdclock.engine.looper.ITimeLooper;
import com.torvonix.android.zdclock.engine.looper.TimeLooperFactory;
import com.torvonix.android.zdclock.model.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The next occurrence of each loop type, from Wednesday 2030-03-13 10:00. */
@RunWith(RobolectricTestRunner.class)
public class TimeLooperFactoryTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000. Daily offsets below are written as
     * multiples of it, so 8 * H is 8:00 and 56 * H is two days plus 8 hours.
     */
    private static final long H = 3600000L;
    /**
     * Every clock built by timer() is asked for its next time after this moment, Wednesday 13
     * March 2030 at 10:00 local time.
     */
    private static final long BASE = at(2030, 3, 13, 10, 0);

    /**
     * Months are passed 1-based and turned into Calendar's 0-based month. clear() drops the
     * current seconds and milliseconds, so results compare exactly.
     */
    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTimeInMillis();
    }

    /**
     * Builds a clock of the given loop type with base time BASE. The data values are copied into a
     * growable ArrayList rather than the fixed-size Arrays.asList view.
     */
    private static Clock timer(int loopType, long according, int loopSize, Long... data) {
        Clock c = new Clock();
        c.setLoopType(loopType);
        c.setAccordingTime(according);
        c.setLoopSize(loopSize);
        c.setDataList(new ArrayList<Long>(Arrays.asList(data)));
        c.setBaseTime(BASE);
        return c;
    }

    /**
     * Looks the looper up by the clock's own loop type. For a type with no looper the factory
     * returns null, so this throws.
     */
    private static long next(Clock c) throws Exception {
        return TimeLooperFactory.getTimeLooper(c.getLoopType()).getNextLooper(c);
    }

    @Test
    public void aLunarMonthlyClockOnTheTwentyNinthRingsOnTheSecondLunarMonthsTwentyNinth() throws Exception {
        Clock c = timer(1, at(2030, 1, 1, 8, 30), 0, 29L);
        // The lunar according date is given as yyyyMMdd; the day in the data list, 29, is read on
        // the lunar calendar.
        c.setAccordingLunar("20300101");
        // lunar 2030-2-29 is 1 April; held in a solar February it overflowed to 3 April (lunar 3/1)
        assertEquals(at(2030, 4, 1, 8, 30), next(c));
    }

    /**
     * Worked example for type 8: cycles start on Monday the 4th and the 18th. Day 0 at 8:00 is the
     * 4th and day 2 (56 h) is the 6th, both before BASE, so the answer is the 18th at 8:00.
     */
    @Test
    public void eachLoopTypeFindsItsNextOccurrence() throws Exception {
        // year: listed months (0-based) on the according day
        assertEquals(at(2030, 5, 20, 8, 30), next(timer(0, at(2029, 5, 20, 8, 30), 0, 4L, 9L)));
        // month: listed days of the month
        assertEquals(at(2030, 3, 20, 8, 30), next(timer(1, at(2030, 1, 1, 8, 30), 0, 5L, 20L)));
        // week: listed days of the week (1 = Sunday), Monday and Friday
        assertEquals(at(2030, 3, 15, 8, 30), next(timer(2, at(2030, 1, 1, 8, 30), 0, 2L, 6L)));
        // day: offsets from midnight
        assertEquals(at(2030, 3, 13, 18, 0), next(timer(3, at(2030, 1, 1, 8, 0), 0, 8 * H, 18 * H)));
        // once in a day: today's time has passed, so tomorrow
        assertEquals(at(2030, 3, 14, 9, 0), next(timer(5, at(2030, 1, 1, 9, 0), 0)));
        // explicit date: the date itself, and no loop
        assertEquals(at(2030, 4, 1, 7, 0), next(timer(6, at(2030, 4, 1, 7, 0), 0)));
        // Only the explicit-date looper reports no loop.
        assertFalse(TimeLooperFactory.getTimeLooper(6).isLoop());
        // every 3 days from the 10th: the 13th at 8:00 has passed, so the 16th
        assertEquals(at(2030, 3, 16, 8, 0), next(timer(7, at(2030, 3, 10, 8, 0), 3, 8 * H)));
        // every 2 weeks from Monday the 4th, on day 0 and day 2: the next cycle's first day
        assertEquals(at(2030, 3, 18, 8, 0), next(timer(8, at(2030, 3, 4, 8, 0), 2, 8 * H, 56 * H)));
        // every 2 months from 31 December: February is cut to the 28th and has passed, so 30 April
        assertEquals(at(2030, 4, 30, 9, 0), next(timer(10, at(2029, 12, 31, 9, 0), 2)));
        // every 3 hours from 8:00 until 20:00
        Clock gap = timer(11, at(2030, 3, 13, 8, 0), 0, 3 * H);
        // The end time bounds the gaps: 8:00, 11:00, 14:00, 17:00, 20:00. The first one after
        // 10:00 is 11:00.
        gap.setEndTime(at(2030, 3, 13, 20, 0));
        assertEquals(at(2030, 3, 13, 11, 0), next(gap));
        // the second Wednesday of the month (today's 9:00 has passed), and the last one
        assertEquals(at(2030, 4, 10, 9, 0), next(timer(12, at(2030, 1, 9, 9, 0), 0, 2L)));
        // A data value of 0 picks the last such weekday. The last Wednesday of March 2030 is the
        // 27th, still ahead of BASE at 9:00.
        assertEquals(at(2030, 3, 27, 9, 0), next(timer(12, at(2030, 1, 30, 9, 0), 0, 0L)));
        // Types 4, 9 and 13 have no looper, and the factory gives null rather than throwing.
        for (int none : new int[] {4, 9, 13}) {
            assertNull(TimeLooperFactory.getTimeLooper(none));
        }
    }

    @Test
    public void anEveryThreeDaysClockAtMidnightDoesNotRingAgainAtABaseOnItsOwnCycleStart() throws Exception {
        // Midnight every 3 days from the 10th gives the 10th, 13th and 16th. With the base exactly
        // on the 13th at 00:00, an occurrence equal to the base must not be returned.
        Clock c = timer(7, at(2030, 1, 10, 0, 0), 3, 0L);
        c.setBaseTime(at(2030, 1, 13, 0, 0));
        assertEquals(at(2030, 1, 16, 0, 0), next(c));
    }

    @Test
    public void aDailyClockSavedWithoutTimesRingsAtItsOwnTime() throws Exception {
        ITimeLooper day = TimeLooperFactory.getTimeLooper(3);
        Clock c = timer(3, at(2030, 1, 1, 7, 45), 0);
        // A daily clock saved with no times gets a single entry, the looper's default gap for this
        // clock. For 7:45, with 10:00 already past on the 13th, that means the 14th at 7:45.
        c.setDataList(new ArrayList<Long>(Arrays.asList(day.getDefaultGapValue(c))));
        assertEquals(at(2030, 3, 14, 7, 45), next(c));
    }
}
