/*
 * Signals that a clock's next occurrence or trigger passed its end time.
 */
package com.torvonix.android.zdclock.alarm;

public final class ClockExpiredException extends Exception {
}
