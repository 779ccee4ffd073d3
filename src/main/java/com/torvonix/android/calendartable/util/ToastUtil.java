/*
 * Keeps one Toast per context: a call with the same context as the last one replaces its text and
 * shows it again, otherwise a new short toast is made.
 */
package com.torvonix.android.calendartable.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	public static boolean debugEnabled = false;

	public static String logTag = "util";
	private static Toast toast;
	private static Context toastContext;
	public static void showToast(Context context, String text) {
		if (toast != null && toastContext.equals(context)) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toastContext = context;
		}
		toast.show();
	}
}
