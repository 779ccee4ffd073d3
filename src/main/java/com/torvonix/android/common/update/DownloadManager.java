/*
 * Supplies the IDownLoad used for update downloads; it always returns a new HttpDownLoad and
 * ignores the context.
 */
package com.torvonix.android.common.update;

import android.content.Context;

import com.torvonix.jvm.common.net.HttpDownLoad;
import com.torvonix.jvm.common.net.IDownLoad;

public class DownloadManager {
	
	static IDownLoad getDownLoadHelper(Context context){
		return new HttpDownLoad();
	}
	
}
