package com.torvonix.android.pad.zdclock.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.MediaPlayLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.BroadcastUtils;
import com.torvonix.android.zdclock.util.Logger;

import java.util.List;

/**
 * The ringing screen, started with the due clocks (extra ClockList) and whether to stay silent
 * (extra isMute); clocks falling due while it is shown join the list.
 */
public class AlarmActivity extends BaseAlarmActivity implements MediaPlayLogicImpl.PlayerListener {
	static final String EXTRA_CLOCK_LIST = "com.torvonix.android.zdclock.ClockList";

	/** Puts the current time into titles that show it, each minute. */
	private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			alarmView.updateTitle(AlarmActivity.this);
		}
	};
	private boolean ticking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the ringing screen show over the lock screen and turn the display on and
		// keep it on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		clockLogic = LogicFactory.getClockLogic(this);
		player = LogicFactory.getMediaPlayLogic(this);
		player.addPlayerListener(this);
		isMute = getIntent().getBooleanExtra("isMute", false);
		addClocks(getClockList(getIntent()));
		// With no clocks in the extra the screen closes at once. No receivers are registered, so
		// ticking stays false and onDestroy does not unregister.
		if (clocks.isEmpty()) {
			finish();
			return;
		}
		registerAlarmReceiver();
		BroadcastUtils.registerTimeTick(this, timeTickReceiver);
		ticking = true;
		showClock();
	}

	@SuppressWarnings("unchecked")
	private static List<Clock> getClockList(Intent intent) {
		return (List<Clock>) intent.getSerializableExtra(EXTRA_CLOCK_LIST);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new ring while this screen is shown arrives here; clocks already listed (by id) are
		// skipped.
		addClocks(getClockList(intent));
	}

	@Override
	protected void onElapsed(long timeMillis) {
		// Clocks due at this moment queue behind the one ringing.
		addClocks(clockLogic.getPageAlarmStyleClockList(timeMillis));
	}

	/** A ringing alarm stays when the screen goes off. */
	@Override
	protected boolean isScreenReceiverEnabled() {
		return false;
	}

	/** Back does what the view's delay type says; other keys its snooze mode, if it has one. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int action = keyCode == KeyEvent.KEYCODE_BACK ? alarmView.getDelayType() : alarmView.getSnoozeMode();
		if (action == ACTION_NONE) {
			return super.onKeyDown(keyCode, event);
		}
		handleAction(action);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the sound on every exit, including the early finish in onCreate.
		player.stop();
		if (ticking) {
			unregisterReceiver(timeTickReceiver);
		}
	}

	/** Rung for the longest time allowed: the clock is delayed by itself, and the view says when it rings again. */
	public void onDurationOverMaxMillis(long millis) {
		Clock clock = getCurrentClock();
		try {
			long left = clockLogic.delayByAuto(clock);
			long now = System.currentTimeMillis() / 1000;
			// Both values are in seconds. For example, now 1000 s and left 300000 ms give 1300 s.
			alarmView.updateAutoDealTime(now + left / 1000, now);
		} catch (Exception e) {
			Logger.e(e);
			alarmView.showDelayDialog(this, clock);
		}
	}

	public void onPlayerStart(long seconds) {
	}

	public void onPlayerStop() {
	}
}
