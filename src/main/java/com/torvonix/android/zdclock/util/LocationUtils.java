package com.torvonix.android.zdclock.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public final class LocationUtils {
	private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
	/**
	 * Ten minutes in ms: 10 * 60 * 1000 = 600000.
	 */
	private static final long MIN_UPDATE_TIME = 10 * 60 * 1000L;
	/**
	 * In metres.
	 */
	private static final float MIN_UPDATE_DISTANCE = 1000f;

	/**
	 * The last known location of the first enabled provider (network, then gps), which also
	 * sends its updates to listener; null when no provider is enabled or none is known yet.
	 */
	public static Location getLocation(Context context, LocationListener listener) {
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Network is tried first; gps is used only when network is disabled.
		for (String provider : PROVIDERS) {
			if (lm.isProviderEnabled(provider)) {
				// Updates go on until the caller removes the listener, and they arrive on the main
				// thread.
				lm.requestLocationUpdates(provider, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, listener,
						Looper.getMainLooper());
				return lm.getLastKnownLocation(provider);
			}
		}
		return null;
	}

	/** The city (locality) of the location, or null when the Geocoder knows none. */
	public static String getCityAddress(Context context, Location location) {
		try {
			// Asks for at most one match; getFromLocation can block on the network, so call it off
			// the main thread.
			final List<Address> addresses = new Geocoder(context)
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			// getLocality can itself be null for a match without a city.
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}
