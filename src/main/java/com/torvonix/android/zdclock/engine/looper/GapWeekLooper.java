/*
 * Repeats a timer every N weeks by reusing the day-unit stepping of CustomDayUnitLooper with the
 * gap converted to days, and labels it with the according time's weekday and time of day.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

public class GapWeekLooper extends CustomDayUnitLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException, LunarUtils.LunarExeption {
        long l;
        if (loopTimer == null) {
            l = 0;
        } else {
            // A clone carries the gap in days, so the caller's timer keeps its week count; e.g.
            // every 2 weeks becomes every 14 days.
            LoopTimer tmp = loopTimer.clone();
            tmp.setLoopSize(loopTimer.getLoopSize() * 7);
            l = super.getNextLooper(tmp);
        }
        return l;
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        int size = loopTimer.getLoopSize();

        Calendar c = Calendar.getInstance();
        try {
			c.setTimeInMillis(getAccordingTime(loopTimer));
		} catch (LunarUtils.LunarExeption e) {
			e.printStackTrace();
		}
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        StringBuilder time = new StringBuilder(TimeUtils.getDayOfWeekStr(context,dayOfWeek));
        appendTime(time, loopTimer.getAccordingTime());

        // Gaps above one use the "some weeks" text with the count; a gap of one uses the
        // every-week text.
        return (size > 1 ? context.getString(R.string.str_one_time_some_weeks, loopTimer.getLoopSize()) + time.toString()
                : context.getString(R.string.str_everyweek, time));
    }
}
