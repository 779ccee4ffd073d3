package com.torvonix.android.pad.zdclock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The app object (manifest application): one shared toast, the list of live activities (screens
 * add themselves; a destroyed one is dropped), and the app state and clock cache the screens
 * signal.
 */
public class ZDClockApplication extends Application {

	/**
	 * Nothing here adds entries; screens add themselves through getActivityTracker, and only
	 * destruction removes them.
	 */
	private final List<Activity> activityTracker = new ArrayList<Activity>();
	private final AppState appState = new AppState();
	private final ClockCache clockCache = new ClockCache();
	private Toast toast;

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity activity) {
				// Removing destroyed activities keeps the list from holding screens that have
				// finished.
				activityTracker.remove(activity);
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	public Toast getToast() {
		if (toast == null) {
			// Created on first use with the application's context, with empty text, and reused
			// after that.
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		return toast;
	}

	public List<Activity> getActivityTracker() {
		// The live list itself, not a copy, so changes made by callers show here.
		return activityTracker;
	}

	public AppState getAppState() {
		return appState;
	}

	public ClockCache getClockCache() {
		return clockCache;
	}

	/** When a window of the app last gained focus. */
	public static class AppState {
		private long lastFocusTime;

		public void onWindowFocused() {
			// Wall-clock time, so a change to the device clock shifts it.
			lastFocusTime = System.currentTimeMillis();
		}
	}

	/** Counts the resets the calendar asks for when a quick clock is added. */
	public static class ClockCache {
		private int resetCount;

		public void reset() {
			// Only counts the requests; nothing here is cleared.
			resetCount++;
		}
	}
}
