/*
 * Checked exception the scheduler catches and logs while rescheduling.
 */
package com.torvonix.android.zdclock.alarm;

public final class InvalidLoopGapException extends Exception {
}
