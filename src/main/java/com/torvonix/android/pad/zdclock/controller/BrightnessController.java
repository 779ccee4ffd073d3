/*
 * Contract for reading, applying and persisting a screen brightness level held as an int.
 */
package com.torvonix.android.pad.zdclock.controller;

public abstract interface BrightnessController {
	public abstract int getBrightness();

	public abstract void setBrightness(int brightness);

	public abstract void saveBrightness(int brightness);
}
