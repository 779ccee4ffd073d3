/*
 * Checks whether a clock id exists and lists all ids. The abstract modifiers here have no effect
 * on an interface.
 */
package com.torvonix.android.zdclock.logic;

import java.util.List;

public abstract interface ClockIdProvider
{
  public abstract boolean hasClock(long clockId);

  public abstract List listClockIds();
}
