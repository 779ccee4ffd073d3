package com.torvonix.android.pad.zdclock.util;

import android.app.Activity;
import android.content.Intent;

import com.torvonix.android.pad.zdclock.ui.user.UserClipPictureActivity;

/**
 * Opens the clip screen on a picture; its result comes back with request code 19.
 */
public final class ImageCropper {

	public static void startCrop(Activity activity, String path, int type, boolean needCut) {
		Intent intent = new Intent(activity, UserClipPictureActivity.class);
		// These extra keys and the request code 19 must match what the clip screen and the
		// caller's onActivityResult read.
		intent.putExtra("user_bitmap", path);
		intent.putExtra("user_bitmap_clip_what", type);
		intent.putExtra("extra_key_clip_view_need_cut", needCut);
		activity.startActivityForResult(intent, 19);
	}
}
