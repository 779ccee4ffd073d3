/* Stand-in for the account SDK's status report (2 = logged out): tells no one. */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

public final class AccountStatusLogic {
	private static final AccountStatusLogic INSTANCE = new AccountStatusLogic();

	public static AccountStatusLogic getInstance(Context context) {
		return INSTANCE;
	}

	public void updateStatus(int status) {
	}
}
