package com.torvonix.android.common;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;

/**
 * The device's Google accounts, read through the AccountManager.
 */
public final class GoogleAccountUtils {
	private static final String ACCOUNT_TYPE = "com.google";

	/** A Google account is signed in on the device. */
	public static boolean isBinded(Context context) {
		return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
	}

	/** The device can hold Google accounts (their authenticator is installed). */
	public static boolean isGoogleAccountSupported(Context context) {
		for (AuthenticatorDescription type : AccountManager.get(context).getAuthenticatorTypes()) {
			if (ACCOUNT_TYPE.equals(type.type)) {
				return true;
			}
		}
		return false;
	}
}
