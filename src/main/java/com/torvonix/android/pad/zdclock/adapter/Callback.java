/*
 * Declares Callback, an empty interface with no methods to implement.
 */
package com.torvonix.android.pad.zdclock.adapter;

public interface Callback {
}
