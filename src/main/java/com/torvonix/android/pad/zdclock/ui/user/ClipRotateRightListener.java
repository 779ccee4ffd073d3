package com.torvonix.android.pad.zdclock.ui.user;

import android.view.View;

/**
 * Turns the picture a quarter turn to the right.
 */
final class ClipRotateRightListener implements View.OnClickListener {
	private final UserClipPictureActivity activity;

	ClipRotateRightListener(UserClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A positive angle turns right, and the left-turn listener passes -90 to the same call.
		activity.clipView.rotate(90);
	}
}
