package com.torvonix.android.zdclock.util;

import java.util.UUID;

/**
 * Uids of clocks: a fresh unique text on every call.
 */
public final class UUIDUtils {

	/** For a clock the user adds or imports. */
	public static String getUserAddUUID() {
		return UUID.randomUUID().toString();
	}

	/** For a clock the program adds by itself. */
	public static String getProgramAddUUID() {
		// Same form as getUserAddUUID, so the uid text alone cannot tell who added the clock.
		return UUID.randomUUID().toString();
	}
}
