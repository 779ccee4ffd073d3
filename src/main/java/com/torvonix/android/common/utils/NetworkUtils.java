/*
 * Answers two connectivity questions from the system ConnectivityManager: whether any network is
 * connected, and whether the Wi-Fi network in particular is.
 */
package com.torvonix.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	/** True as soon as any network is connected, whatever its type. */
	public static boolean isNetworkAvailable(Context context) {
		final ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr != null) {
			// Scans every network the manager reports. A missing manager or a null array falls
			// through to false.
			final NetworkInfo[] info = mgr.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isWifiConnected(Context context) {
		final ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager, or no Wi-Fi network info, gives false instead of throwing.
		final NetworkInfo wifi = mgr == null ? null : mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
}
