/*
 * A time of day (hour and minute) with a flag saying whether to strike then, ordered by clock
 * time. equals and compareTo read only hour and minute, so two entries that differ only in the
 * flag compare as equal.
 */
package com.torvonix.android.zdclock.model;

import com.torvonix.jvm.common.utils.NumberUtils;

/**
 * 整点报时对象
 *
 */
public class StrikeTime implements Comparable<StrikeTime> {
	private int hourOfDay;
	private int minute;
	private boolean isStrike;
	public StrikeTime(int hourOfDay, int minute, boolean isStrike) {	
		setHourOfDay(hourOfDay);
		setMinute(minute);
		setStrike(isStrike);
	}
	public int getHourOfDay() {
		return hourOfDay;
	}
	public void setHourOfDay(int hourOfDay) {
		this.hourOfDay = hourOfDay;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public boolean isStrike() {
		return isStrike;
	}
	public void setStrike(boolean isStrike) {
		this.isStrike = isStrike;
	}
	
	public boolean equals(Object strikeTime) {
		if(strikeTime != null && strikeTime instanceof StrikeTime) {
			final StrikeTime st = (StrikeTime)strikeTime;
			if(getHourOfDay() == st.getHourOfDay() && getMinute() == st.getMinute()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public int compareTo(StrikeTime object) {
		if(object != null) {
			if(equals(object)) {
				return 0;
			} else if(getHourOfDay() > object.getHourOfDay()){
				return 1;
			} else if(getHourOfDay() == object.getHourOfDay()){
				return getMinute() > object.getMinute() ? 1 : -1;
			} else {
				return -1;
			}
		}
		return 1;
	}
	
	/**
	 * Milliseconds since midnight, with the L suffixes keeping the arithmetic in long; for example
	 * 7:30 gives 7*3600000 + 30*60000 = 27000000.
	 */
	public long toMillisSeconds() {
		return hourOfDay * 3600000L + minute * 60000L;
	}
	
	public String toString() {
		return NumberUtils.getDoubleNumberString(getHourOfDay()) + ":" + NumberUtils.getDoubleNumberString(getMinute());
	}
}
