/*
 * Turns the screen on and holds it on with one static full wake lock shared by all instances, and
 * lifts the keyguard with a per-instance keyguard lock. disableKeyguard acquires both and
 * enableKeyguard releases both, so the calls are meant to come in pairs.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.torvonix.android.zdclock.util.Logger;

public class AlarmAlertWakeLock {
	
	private static PowerManager.WakeLock sWakeLock;
	
	private KeyguardManager mKeyguardManager;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	
	public AlarmAlertWakeLock(Context context) {
		mKeyguardManager = (KeyguardManager)(context.getSystemService(Context.KEYGUARD_SERVICE));
	}
	
	@SuppressWarnings("deprecation")
	private synchronized static void acquire(Context context) {
		Logger.i("Acquiring wake lock");
		if (sWakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK |
                   PowerManager.ACQUIRE_CAUSES_WAKEUP |
                   PowerManager.ON_AFTER_RELEASE), "ZDClock");
            // Because the lock is not reference counted, the first release frees it however many
            // times acquire ran.
            sWakeLock.setReferenceCounted(false);
		}
		sWakeLock.acquire(); 
	}
	
	private synchronized static void release() {
		Logger.i("Releasing wake lock");
		if(sWakeLock != null) {
			while(sWakeLock.isHeld()) {
				sWakeLock.release();
			}
		}
		// Dropping the reference makes the next acquire build a new wake lock.
		sWakeLock = null;
	}
	
	public synchronized void disableKeyguard(Context context) {
		acquire(context);
		// This guard means repeated calls create and disable only one keyguard lock, which
		// enableKeyguard then re-enables.
		if(mKeyguardLock == null) {
			mKeyguardLock =	mKeyguardManager.newKeyguardLock("ZDClock");
			mKeyguardLock.disableKeyguard();
		}
	}
	
	public void enableKeyguard() {
		release();
		if(mKeyguardLock != null) {
			mKeyguardLock.reenableKeyguard();
			mKeyguardLock = null;
		}
	}
}
