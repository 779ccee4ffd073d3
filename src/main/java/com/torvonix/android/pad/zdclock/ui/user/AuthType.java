package com.torvonix.android.pad.zdclock.ui.user;

/**
 * What the register / log-in page submits.
 */
enum AuthType {
	/**
	 * SubmitAuthTask calls register for Register and login for any other value.
	 */
	Register, Login
}
