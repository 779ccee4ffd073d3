package com.torvonix.android.zdclock.util;

import android.content.Context;

public final class ResourceUtil {
	//获取Resource的Uri
	public static String getResourceUri(Context context, int id) {
		String name =  context.getResources().getResourceEntryName(id);
		return  "android.resource://" + context.getResources().getResourcePackageName(id) + "/raw/"+ name;
	}
}
