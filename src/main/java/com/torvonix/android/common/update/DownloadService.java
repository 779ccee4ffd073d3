/*
 * Runs the update network work on the IntentService worker thread. The "type" extra selects
 * fetching the version info (1) or the APK (2) from the "URL" extra. The resulting stream is
 * handed to the shared UpdateManager.
 */
package com.torvonix.android.common.update;

import android.app.IntentService;
import android.content.Intent;

import com.torvonix.jvm.common.net.HttpDownLoad;
import com.torvonix.jvm.common.net.IDownLoad;

public class DownloadService extends IntentService {
			
	public DownloadService() {
		super("Download");
	}

	protected void onHandleIntent(Intent intent) {
		int type;
		String url;
		UpdateManager manager;
		IDownLoad op;
		
		type = intent.getIntExtra("type", -1);
		url = intent.getStringExtra("URL");
		this.getBaseContext();
		op = new HttpDownLoad();
		// Passing null keeps whatever listener was registered earlier.
		manager = UpdateManager.getInstance(null);
		
		switch (type) {
		case 1:
			manager.handleVersionInfo(op.downloadFileByGet(url), op);
			break;
		case 2:
			manager.saveApkStream(op.downloadFile(url), op);
			break;
		}
	}
}
