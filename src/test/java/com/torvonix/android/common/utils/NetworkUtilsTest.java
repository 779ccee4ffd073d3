/*
 * Switches the shadowed mobile and Wi-Fi entries between connected and disconnected, checking
 * isNetworkAvailable and isWifiConnected after each change. Once both entries are down, neither
 * method reports a connection.
 */
package com.torvonix.android.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Network state: requests and reports are skipped while no network is connected. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void onlineUntilEveryNetworkIsDisconnected() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected network, so the default reads as available.
        assertTrue(NetworkUtils.isNetworkAvailable(app));

        // Mobile down while Wi-Fi is up still counts as available, and Wi-Fi alone satisfies
        // isWifiConnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, disconnected(ConnectivityManager.TYPE_MOBILE));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkAvailable(app) && NetworkUtils.isWifiConnected(app));

        // With both entries down, neither method reports a connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, disconnected(ConnectivityManager.TYPE_WIFI));
        assertFalse(NetworkUtils.isNetworkAvailable(app) || NetworkUtils.isWifiConnected(app));
    }

    /**
     * A disconnected entry of the given type; the 0 is the subtype and true marks it as available.
     */
    private static NetworkInfo disconnected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                NetworkInfo.State.DISCONNECTED);
    }
}
