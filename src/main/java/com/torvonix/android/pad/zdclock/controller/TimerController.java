/*
 * Contract for starting and stopping a timer and reporting the range of its value.
 */
package com.torvonix.android.pad.zdclock.controller;

public abstract interface TimerController {
	public abstract void start();

	public abstract void stop();

	public abstract int getMinValue();

	public abstract int getMaxValue();
}
