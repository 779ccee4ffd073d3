/*
 * Picks one of three bundled wallpapers at random and schedules a repeating broadcast asking for
 * the wallpaper to change. start sets an RTC_WAKEUP alarm that first fires a minute from now and
 * then every 60 seconds, and stop cancels it through an equal PendingIntent. getMinValue moves to
 * a different random index and returns the drawable from getMaxValue, which maps the current index
 * and the screen orientation to a resource.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.TimerController;
import com.torvonix.android.pad.zdclock.util.ScreenOrientation;

import java.util.Random;

public final class WallpaperRotator implements TimerController {
	
	private Random random;

	private Context context;
	
	private WallpaperRotator(Context context) {
		this.context = context;
		random = new Random();
		// The starting index is 0, 1 or 2, the three cases getMaxValue handles.
		currentIndex = random.nextInt(3);
	}

	private static TimerController instance = null;
	
	public static TimerController getInstance(Context context) {
		if (instance == null) {
			instance = new WallpaperRotator(context);
		}
		return instance;
	}
	

	private int currentIndex;

	private PendingIntent createPendingIntent() {
		Intent intent = new Intent();
		intent.setAction("com.torvonix.android.pad.zdclock.ACTION_NEED_CHANGE_WALL_PAPER");
		// The same action and request code 0 make stop's PendingIntent match start's, which
		// AlarmManager.cancel needs; FLAG_UPDATE_CURRENT reuses an existing one.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public final void start() {
		getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000L, 60 * 1000L, 
				createPendingIntent());
	}

	@Override
	public final void stop() {
		getAlarmManager().cancel(createPendingIntent());
	}

	@Override
	public final int getMinValue() {
		int newIndex;
		// Redraws until the index differs, so two calls in a row never give the same index; with
		// three choices each draw succeeds with probability 2/3.
		do {
			newIndex = random.nextInt(3);
		} while (currentIndex == newIndex);
		
		currentIndex = newIndex;
		
		return getMaxValue();
	}

	@Override
	public synchronized final int getMaxValue() {
		
		int wallpaperResId = 0;
		final boolean isPortrait = ScreenOrientation.isPortrait(context);
		
		// An index outside 0 to 2 would leave 0, but currentIndex only ever holds values from
		// nextInt(3).
		switch (currentIndex) {
		case 0:
			wallpaperResId = isPortrait ? R.drawable.wallpaper_a_p : R.drawable.wallpaper_a_l;
			break;
		case 1:
			wallpaperResId = isPortrait ? R.drawable.wallpaper_b_p : R.drawable.wallpaper_b_l;
			break;
		case 2:
			wallpaperResId = isPortrait ? R.drawable.wallpaper_c_p : R.drawable.wallpaper_c_l;
			break;
		}
		
		return wallpaperResId;
	}
}
