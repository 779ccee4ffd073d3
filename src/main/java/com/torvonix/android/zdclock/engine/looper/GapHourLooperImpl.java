/*
 * Same gap rule as GapLooper, except that the first data entry counts hours, so 2 becomes
 * 7,200,000 ms.
 */
package com.torvonix.android.zdclock.engine.looper;

import com.torvonix.android.zdclock.engine.LoopTimer;

public class GapHourLooperImpl extends GapLooper {
	
	@Override
	protected long getGapMillis(LoopTimer loopTimer) {
		return loopTimer.getDataList().get(0) * 3600000;
	}
}
