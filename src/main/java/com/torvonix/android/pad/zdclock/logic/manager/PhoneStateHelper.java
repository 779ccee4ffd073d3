package com.torvonix.android.pad.zdclock.logic.manager;

import android.content.Context;

import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

/**
 * Call-state hooks of PhoneStatReceiver: a ringing, answered or outgoing call stops whatever the
 * clock is playing; going idle changes nothing.
 */
public final class PhoneStateHelper {

	/**
	 * Null until init runs; every hook needs it, so init must come first.
	 */
	private static Context appContext;

	private PhoneStateHelper() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void onCallActive() {
		stopPlaying();
	}

	public static void onOutgoingCall() {
		stopPlaying();
	}

	/**
	 * Nothing to do: playback that was stopped is not resumed.
	 */
	public static void onIdle() {
	}

	private static void stopPlaying() {
		// Stops only a player that is actually playing.
		IMediaPlayLogic player = LogicFactory.getMediaPlayLogic(appContext);
		if (player.isPlaying()) {
			player.stop();
		}
	}
}
