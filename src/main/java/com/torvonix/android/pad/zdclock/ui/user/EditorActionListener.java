/*
 * Closes the keyboard when the done action comes from the view it is set on, and consumes that
 * action.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

/**
 * The keyboard's done key on the nickname closes the keyboard.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	private final UserPersonalInfoActivity activity;

	EditorActionListener(UserPersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions return false so the view keeps its default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.hideInputMethod(R.id.nickname_editText);
			return true;
		}
		return false;
	}
}
