/*
 * Extraction callback that records on its owner StrikeLogicImpl the path of the entry named
 * exactly "config.xml"; deleteTask reads configFilePath right after ZipExtractor.unzip returns.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.util.Log;

import com.torvonix.android.common.ExtractCallback;

final class ConfigDownloadListener implements ExtractCallback {
	final StrikeLogicImpl owner;

	ConfigDownloadListener(StrikeLogicImpl strikeCalendarLogicImpl) {
		owner = strikeCalendarLogicImpl;
	}

	@Override
	public void onFileExtracted(String path, String name) {
		Log.i("ZDClock", name);
		if ("config.xml".equals(name)) {
			owner.configFilePath = path;
		}
	}
}
