/*
 * A counter that reports its current count and can be reset.
 */
package com.torvonix.android.zdclock.logic;

public interface Countable {
    void reset();

    int getCount();
}
