package com.torvonix.android.pad.zdclock;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast shared by the screens, so a new text replaces the one showing.
 */
public final class ToastHelper {
	private static Toast toast;

	public static void show(Context context, int resId) {
		showToastText(context, context.getString(resId));
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	private static void showToastText(Context context, String text) {
		if (toast == null) {
			// The application context is used so the shared toast keeps no screen alive after that
			// screen closes.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			// Reusing the one toast replaces the text on screen instead of queuing another toast.
			toast.setText(text);
		}
		toast.show();
	}
}
