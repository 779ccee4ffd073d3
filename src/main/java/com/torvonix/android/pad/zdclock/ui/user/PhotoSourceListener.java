/*
 * Handles the choice made in the avatar-source list. It starts the matching activity for a result
 * from the personal-info screen, under one of two request codes.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torvonix.android.zdclock.global.Constant;

import java.io.File;

/**
 * Where the new avatar comes from, in the order of set_usr_img_items: the gallery
 * (REQUEST_CODE_CLOCK_CHOOSE_LOCAL_IMG) or a camera shot written to the screen's photoUri
 * (REQUEST_CODE_CLOCK_TAKE_PHOTO).
 */
final class PhotoSourceListener implements DialogInterface.OnClickListener {
	private final UserPersonalInfoActivity activity;

	PhotoSourceListener(UserPersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index does nothing.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, Constant.REQUEST_CODE_CLOCK_CHOOSE_LOCAL_IMG);
		} else if (which == 1) {
			// The target is stored on the activity before the launch because, with EXTRA_OUTPUT,
			// the camera writes the image to that file instead of returning it. The file name is
			// fixed, so each new shot overwrites the last.
			activity.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "zdclock_head_photo.jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
			activity.startActivityForResult(intent, Constant.REQUEST_CODE_CLOCK_TAKE_PHOTO);
		}
	}
}
