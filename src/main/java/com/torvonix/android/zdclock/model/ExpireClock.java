/*
 * Deprecated Clock subtype that adds one long clockId field with a plain getter and setter.
 */
package com.torvonix.android.zdclock.model;

@Deprecated
public class ExpireClock extends Clock {

	private static final long	serialVersionUID	= -8076250407033260708L;

	private long        clockId;

	public long getClockId() {
		return clockId;
	}

	public void setClockId(long clockId) {
		this.clockId = clockId;
	}

}
