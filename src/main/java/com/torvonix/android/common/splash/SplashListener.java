/*
 * Marker interface with no methods; SplashView only checks whether one is set.
 */
package com.torvonix.android.common.splash;

public interface SplashListener {
}
