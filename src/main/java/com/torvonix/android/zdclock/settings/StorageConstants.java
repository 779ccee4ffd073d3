/*
 * Holds the history file name in a static field that is not final.
 */
package com.torvonix.android.zdclock.settings;

public final class StorageConstants {

	public static String historyFileName = "history_clock.tmp";
}
