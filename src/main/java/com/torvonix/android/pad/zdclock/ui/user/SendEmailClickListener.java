/*
 * Starts a password-reset request from the e-mail field and switches the screen into its sending
 * state.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.view.View;
import android.widget.EditText;

import com.torvonix.android.pad.zdclock.util.ActivityUtil;

/**
 * Sends the reset mail to the e-mail typed in; an empty field sends nothing.
 */
final class SendEmailClickListener implements View.OnClickListener {
	private final UserRetrievePasswordActivity activity;
	private final EditText emailText;

	SendEmailClickListener(UserRetrievePasswordActivity activity, EditText emailText) {
		this.activity = activity;
		this.emailText = emailText;
	}

	@Override
	public void onClick(View v) {
		String email = ActivityUtil.trimInput(emailText.getText().toString());
		if (email.length() > 0) {
			// The input enters its sending state before the request goes out.
			// RetrievePasswordHandler switches it back when the code arrives.
			activity.setSendingState(false);
			activity.sendRetrieveEmail(email);
		}
	}
}
