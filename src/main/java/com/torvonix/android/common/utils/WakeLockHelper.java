package com.torvonix.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * Wake locks: a partial one that keeps the CPU running for services, and a screen lock that an
 * activity acquires while shown.
 */
public final class WakeLockHelper {
	private static final String TAG = "ZDClock";

	private final PowerManager.WakeLock lock;

	private WakeLockHelper(PowerManager.WakeLock lock) {
		this.lock = lock;
	}

	public static PowerManager.WakeLock createWakeLock(Context context) {
		final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial lock keeps only the CPU running; the caller acquires and releases it.
		return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
	}

	/** Keeps the screen on and bright while acquired. */
	@SuppressWarnings("deprecation")
	public static WakeLockHelper from(Activity activity) {
		final PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		return new WakeLockHelper(pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG));
	}

	public void acquire() {
		// Wake locks count acquires, so this check keeps the count at one and a single release()
		// frees the lock.
		if (!lock.isHeld()) {
			lock.acquire();
		}
	}

	public void release() {
		if (lock.isHeld()) {
			lock.release();
		}
	}
}
