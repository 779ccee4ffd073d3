/*
 * Contract for supplying the clock list and, by position, a single clock template and its extras
 * bundle.
 */
package com.torvonix.android.pad.zdclock.controller;

import android.os.Bundle;

import com.torvonix.android.zdclock.model.LTemplate;

import java.util.List;

public abstract interface ClockDataProvider {

	public abstract List getClocks();

	public abstract LTemplate getClock(int position);

	public abstract Bundle getExtras(int position);
}
