package com.torvonix.android.common.update;

import android.app.IntentService;
import android.content.Intent;

import com.torvonix.base.lib.net.DefaultHttpOperation;
import com.torvonix.base.lib.net.HttpOperation;

public class DownloadService extends IntentService {
			
	public DownloadService() {
		super("Download");
	}

	protected void onHandleIntent(Intent intent) {
		int type;
		String url;
		UpdateManager manager;
		HttpOperation op;
		
		type = intent.getIntExtra("type", -1);
		url = intent.getStringExtra("URL");
		this.getBaseContext();
		op = new DefaultHttpOperation();
		manager = UpdateManager.getInstance(null);
		
		switch (type) {
		case 1:
			manager.handleVersionInfo(op.requestStream(url), op);
			break;
		case 2:
			manager.saveApkStream(op.downloadStream(url), op);
			break;
		}
	}
}
