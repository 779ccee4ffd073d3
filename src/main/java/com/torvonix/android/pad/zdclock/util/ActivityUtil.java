package com.torvonix.android.pad.zdclock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.pad.zdclock.R;

import java.io.File;
import java.io.IOException;

/**
 * Keyboard, input and photo-result helpers of the screens.
 */
public final class ActivityUtil {

	public static void hideSoftInput(Activity activity, View view) {
		Utils.hideSoftInput(activity, view);
	}

	public static void showSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles: if the keyboard is already up, the call can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * The photo the camera wrote to photoUri, else the file of the Uri it handed back; null
	 * when there is neither.
	 */
	public static String getPathFromIntent(Activity activity, Uri photoUri, Intent data) throws IOException {
		// The photo file is tried first because a camera given an output Uri often returns no
		// data.
		if (photoUri != null && new File(photoUri.getPath()).isFile()) {
			return photoUri.getPath();
		}
		if (data != null && data.getData() != null) {
			// An IOException from FileUtils passes to the caller.
			return FileUtils.getFile(data.getData(), activity).getPath();
		}
		return null;
	}

	public static String trimInput(String input) {
		// null becomes "", so callers can test the length without a null check.
		return input == null ? "" : input.trim();
	}

	public static void finishWithAnimation(Activity activity) {
		// This only takes effect right after finish() or startActivity(); it does not finish the
		// activity itself.
		activity.overridePendingTransition(R.anim.alpha_0_to_1, R.anim.alpha_1_to_0);
	}
}
