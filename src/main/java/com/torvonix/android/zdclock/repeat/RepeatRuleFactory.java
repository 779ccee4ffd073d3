/*
 * Maps integer loop types to one shared repeat strategy instance each, filled once when the class
 * loads. getRule returns the same object on every call for a type. It returns null for a type
 * without an entry, such as 4, 9 or 13.
 */
package com.torvonix.android.zdclock.repeat;

import java.util.HashMap;
import java.util.Map;

public final class RepeatRuleFactory {
    private static final Map<Integer, RepeatStrategy> rules = new HashMap<Integer, RepeatStrategy>();

    static {
        rules.put(3, new DailyStrategy());
        rules.put(2, new WeeklyRule());
        rules.put(1, new MonthlyDayRule());
        rules.put(0, new YearlyRule());
        rules.put(5, new DailyRule());

        rules.put(6, new OnceStrategy());
        rules.put(7, new IntervalDayStrategy());
        rules.put(8, new IntervalWeekStrategy());
        rules.put(10, new MonthlyStrategy());
        rules.put(11, new HourlyStrategy());
        rules.put(12, new WeekdayStrategy());
        rules.put(14, new WeeklyIntervalRule());
        rules.put(15, new MonthlyWeekRule());
        rules.put(16, new YearlyStrategy());
    }

    public static RepeatStrategy getRule(int loopType) {
        return rules.get(loopType);
    }

}
