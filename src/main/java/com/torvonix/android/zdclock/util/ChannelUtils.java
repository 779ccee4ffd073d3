/*
 * Looks up the string resource named "channel" in the app's own package and keeps it in a static
 * field, so later calls skip the lookup.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

public class ChannelUtils {
	private static String CHANNEL_STRING;
	
	public static String getChannel(Context context) {
		if (CHANNEL_STRING != null) {
			return CHANNEL_STRING;
		}
		
		// The lookup is by name rather than by a compiled id, so a missing resource shows up as id
		// 0 at runtime instead of a build error.
		int resId = context.getResources().getIdentifier("channel", "string", context.getPackageName());
		if (resId <= 0) {
			// Nothing is cached on failure, so every later call retries the lookup and throws
			// again.
			throw new ChannelStringResourceNotFoundException();
		}
		
		CHANNEL_STRING = context.getString(resId);
		return CHANNEL_STRING;
	}
	
	public static class ChannelStringResourceNotFoundException extends RuntimeException {
		private static final long serialVersionUID = 834613857617921196L;
		
		@Override
		public String toString() {
			return "The resource 'channel' not found";
		}
	}

}
