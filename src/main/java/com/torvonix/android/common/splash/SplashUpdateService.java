package com.torvonix.android.common.splash;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashUpdateService extends IntentService {
	private static boolean updating = false;
	public static final String ACTION_SPLASH_UPDATED = "com.torvonix.android.action.ACTION_SPLASH_UPDATED";

	public SplashUpdateService() {
		super("SplashUpdateService");
	}

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic. So,
     * if this code takes a long time, it will hold up other requests to the
     * same IntentService, but it will not hold up anything else. When all
     * requests have been handled, the IntentService stops itself, so you should
     * not call {@link #stopSelf}.
     * 
     * @param intent The value passed to {@link android.content.Context#startService(Intent)}.
     */
	@Override
	protected void onHandleIntent(Intent intent) {
		// The flag is static, so a second request arriving while one is still being handled
		// returns at once. IntentService already runs requests one at a time, so this only matters
		// across service instances.
		if (updating) {
			return;
		}

		updating = true;

		// With no extra, downloads are limited to Wi-Fi.
		final boolean onlyInWifi = intent.getBooleanExtra("OnlyInWifi", true);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		boolean shouldUpdate = false;
		if (networkInfo != null && networkInfo.isConnected()) {
			if (onlyInWifi) {
				shouldUpdate = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			} else {
				shouldUpdate = true;
			}

			if (shouldUpdate) {
				// The network check runs first, so the daily limit in SplashManager is only
				// consulted when a usable connection exists.
				shouldUpdate = SplashManager.getInstance().shouldUpdate(this);
			}
		}

		if (shouldUpdate) {
			SplashConfig config = SplashManager.getInstance().getConfig();
			int err = config.execute(this);
			if (err == Downloader.OK) {
				File path = config.getTargetFile();
				List<SplashItem> splashItems = config.loadItems(path);
				// An empty list also covers a config file that could not be read or parsed, and it
				// still counts as a successful update.
				if (splashItems.isEmpty()) {
					onUpdateSucceeded();
				} else {
					File destinationDir = SplashManager.getInstance().getCacheDir();

					SplashDownloadTask task = null;
					{
						List<DownloadItem> items = new ArrayList<DownloadItem>(splashItems.size());
						for (SplashItem splashItem : splashItems) {
							if (splashItem.image == null) {
								continue;
							}
							DownloadItem downloadItem = new DownloadItem();
							// The "_splash" suffix is what SplashUpdateListener strips back off at
							// the last underscore to recover the splash name.
							downloadItem.fileName = toSplashKey(splashItem.name);
							downloadItem.md5 = splashItem.image.md5;
							downloadItem.url = splashItem.image.url;
							items.add(downloadItem);
						}
						task = new SplashDownloadTask(this, items, destinationDir);
					}

					SplashDownloadListener listener = new SplashUpdateListener(this);
					(new DelegatingDownloadTask(task, listener)).run();

					// This runs after every item has been attempted, so files still listed in the
					// config are never removed.
					deleteUnusedFiles(splashItems, destinationDir);
				}
			}
		}

		// This is not in a finally block, so an exception above leaves the flag set until the
		// process restarts.
		updating = false;
	}
	
	/**
	 * Stamping LastUpdateTime keeps SplashManager.shouldUpdate false for the next 24 hours.
	 */
	final void onUpdateSucceeded() {
		Log.i(getPackageName(), "Update splash succeed");
		SharedPreferences config = getSharedPreferences(SplashManager.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putLong("LastUpdateTime", System.currentTimeMillis());
		editor.commit();
	}
	
	private void deleteUnusedFiles(List<SplashItem> items, File dir) {
		String[] names = dir.list();
		// Nothing is pruned while the directory holds five entries or fewer.
		if (items == null || names == null || names.length <= 5) {
			return;
		}

		List<String> keys = new ArrayList<String>(items.size());
		for (SplashItem item : items) {
			keys.add(toSplashKey(item.name));
		}

		SharedPreferences prefs = getSharedPreferences(SplashManager.HASH_TABLE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		for (String fileName : names) {
			// Any file whose name is not a key from the current config is removed, together with
			// its stored hash.
			if (!keys.contains(fileName)) {
				File file = new File(dir, fileName);
				// delete file if not used
				file.delete();
				// remove hash
				edit.remove(fileName);
			}
		}
		edit.commit();
	}
	
	private static String toSplashKey(String name) {
		return name + "_splash";
	}
}
