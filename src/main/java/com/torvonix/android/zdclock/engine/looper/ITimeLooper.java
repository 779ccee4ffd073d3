/*
 * Contract for loop strategies: the next alarm time for a LoopTimer, a default gap value, a
 * display label, and whether the timer repeats at all.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.jvm.common.utils.LunarUtils;

public interface ITimeLooper {

    long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException, LunarUtils.LunarExeption;
    
    Long getDefaultGapValue(LoopTimer loopTimer);

    String getLoopGapString(Context context,LoopTimer loopTimer);
    
    boolean isLoop();

}
