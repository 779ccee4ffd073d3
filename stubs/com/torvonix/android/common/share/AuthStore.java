/* Stand-in for the share SDK's sign-in store: keeps the token values a sign-in yields. */
package com.torvonix.android.common.share;

public interface AuthStore {
	void putString(String key, String value);

	void putLong(String key, long value);
}
