/* Stand-in for the share SDK's sign-in callback: hands out the store that a sign-in writes to. */
package com.torvonix.android.common.share;

public interface AuthCallback {
	AuthStore getAuthStore();
}
