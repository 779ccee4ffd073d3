/*
 * Starts activities only after the package manager reports a matching activity, else shows a short
 * toast.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.util.List;

public final class ActivityLauncher {

	public static void startActivityByClass(Context context, Class activity) {
		Intent intent = new Intent();
		intent.setClass(context, activity);

		startActivitySafely(context, intent);
	}

	/**
	 * Returns true and starts the intent only when at least one activity resolves; otherwise it
	 * shows the toast and returns false.
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		boolean isSuccess = false;

		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);

		isSuccess = !list.isEmpty();

		if (isSuccess) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, context.getString(StringIds.activityNotFound), Toast.LENGTH_SHORT).show();
		}

		return isSuccess;
	}
}
