/*
 * Orders AlarmClock objects by ascending next trigger time; explicit comparisons avoid the int
 * overflow that subtracting two longs could cause, for example 5000000000 against 0.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.zdclock.model.AlarmClock;

import java.util.Comparator;

final class StrikeDateComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		AlarmClock calendar1 = (AlarmClock)arg0;
		AlarmClock calendar2 =(AlarmClock)arg1;
		long lhs = calendar1.getNextTime();
		long rhs = calendar2.getNextTime();
		if (lhs < rhs) {
			return -1;
		} else if (lhs > rhs) {
			return 1;
		} 
		return 0;
	}
}
