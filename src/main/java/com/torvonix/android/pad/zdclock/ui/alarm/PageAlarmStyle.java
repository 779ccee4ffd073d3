/*
 * Page strategy that opens the alarm activity for a non-empty group of clocks; the cast succeeds
 * for groups from AlarmDispatcher, which builds ArrayLists.
 */
package com.torvonix.android.pad.zdclock.ui.alarm;

import android.content.Context;

import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.List;

public class PageAlarmStyle implements IAlarmStyle {

	public void invoke(Context context, long nextAlarmTime, List<Clock> clockList) {
		if( clockList == null || clockList.isEmpty()) {
			return;
		}
		
		ActivityUtils.startAlarmActivity(context, (ArrayList<Clock>) clockList, false);
	}

}
