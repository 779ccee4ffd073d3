/*
 * Contract for an item that can be toggled and can report whether it is enabled.
 */
package com.torvonix.android.pad.zdclock.controller;

public abstract interface Checkable {

	public abstract void toggle();

	public abstract boolean isEnabled();
}
