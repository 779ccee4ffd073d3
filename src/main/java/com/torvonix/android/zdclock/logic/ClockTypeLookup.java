/*
 * Returns a raw List of entries filtered by an int type.
 */
package com.torvonix.android.zdclock.logic;

import java.util.List;

public interface ClockTypeLookup {
    List listByType(int type);
}
