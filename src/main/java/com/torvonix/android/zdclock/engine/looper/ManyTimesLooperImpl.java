/*
 * Looper on BaseLooper that reads a timer's data list; as shown, getNextLooper yields 0, and
 * getLoopGapString and getDefaultGapValue yield null, whatever the timer holds.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.List;

public class ManyTimesLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException, LunarUtils.LunarExeption {

        List<Long> dataList = loopTimer.getDataList();
        if (dataList != null && dataList.isEmpty()) {
            
        }
        
        return 0;
    }

    @Override
    public String getLoopGapString(Context context,LoopTimer loopTimer) {
        return null;
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }

}
