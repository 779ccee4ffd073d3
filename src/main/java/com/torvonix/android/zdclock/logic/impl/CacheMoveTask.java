/*
 * Copies an alarm's background and icon images from the LiveCache area into the UserData area of
 * the shared CacheManager. Each URL is copied only when it is non-empty, is not already in
 * UserData, and has a file in LiveCache. Both URLs follow the same steps independently.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.common.cache.CacheManager;
import com.torvonix.android.common.cache.CacheType;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.util.PhoneStateUtil;

import java.io.File;

final class CacheMoveTask implements Runnable {
	final ClockManagerImpl owner;
	final AlarmClock strike;

	CacheMoveTask(ClockManagerImpl strikeCalendarManagerImpl, AlarmClock calendar) {
		owner = strikeCalendarManagerImpl;
		strike = calendar;
	}

	@Override
	public void run() {
		// Reads the owning ClockManagerImpl's package-visible context field.
		CacheManager cacheManager = CacheManager.getInstance(owner.context);
		String bgUrl = strike.getBgUrl();
		if (PhoneStateUtil.isNotEmpty(bgUrl)) {
			// Checking UserData first means an image already stored there is neither fetched again
			// nor replaced.
			if (!cacheManager.contains(CacheType.UserData, bgUrl)) {
				File bgImage = cacheManager.get(CacheType.LiveCache, bgUrl);
				if (bgImage != null) {
					cacheManager.put(CacheType.UserData, bgUrl, bgImage);
				}
			}
		}
		String iconUrl = strike.getIconUrl();
		if (PhoneStateUtil.isNotEmpty(iconUrl)) {
			if (!cacheManager.contains(CacheType.UserData, iconUrl)) {
				File smallImage = cacheManager.get(CacheType.LiveCache, iconUrl);
				if (smallImage != null) {
					cacheManager.put(CacheType.UserData, iconUrl, smallImage);
				}
			}
		}
	}
}
