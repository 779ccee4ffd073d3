/*
 * Keeps line-based text files in a fixed directory: one default file and any number of named ones.
 * Each writer first makes sure the directory exists, then appends one line per call. Each reader
 * adds every line of a file to a list the caller supplies. `haveCache`, `CleanCache` and
 * `deleteCacheFile` check and remove these files directly by path.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.global.ConfigManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CacheUtil {
	
	private static String LOG_FILE_PATH = "/sdcard/.zdclock/";
	private static String LOG_FILE_NAME = "__last.tmp";
	
	private String LOG_FLAG = "__report_log__";
	
	/**
	 * True only when the directory can be ensured and the default file exists; the file's content
	 * is not checked.
	 */
	public static boolean haveCache() {
		if (!ensurePathExists()) {
			return false;
		}
		String filePath = LOG_FILE_PATH + LOG_FILE_NAME;
		File file = new File(filePath);
		if (file.exists()) {
			return true;
		}
		return false;
	}
	
	public static long getCacheFileLastModifyTime(Context context, String packageName) {
		ConfigManager cm = ConfigManager.getInstance(context);
		long days = TimeUtils.getCountDownDays(2L * TimeUtils.now() - cm.getFirstRunTimeMillis());
		return days;
	}
	
	public static void CleanCache() {
		String filePath = LOG_FILE_PATH + LOG_FILE_NAME;
		File file = new File(filePath);
		if (file.exists()) {
			new File(filePath).delete();
		}
	}
	
	private boolean isLogEnabled() {
		File flagFile = new File(LOG_FILE_PATH + LOG_FLAG);
		boolean result = flagFile.exists();
		return result;
	}

	/**
	 * Returns false only when `makeSureDirExist` throws, and every writer and reader stops early
	 * in that case.
	 */
	private static boolean ensurePathExists() {
		boolean bOk = true;
		try {
			SDCardUtils.makeSureDirExist(LOG_FILE_PATH);
		} catch (Exception e) {
			bOk = false;
		}
		return bOk;
	}
	
	/**
	 * `FileWriter` opened in append mode, so each call adds `data` plus a newline at the end of
	 * the file and never overwrites it. Write errors are silently dropped.
	 */
	public void putData(String data, String fileName) {
		if (!ensurePathExists()) {
			return;
		}
		String filePath = LOG_FILE_PATH + fileName;
		File file = new File(filePath);
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
			bw.write(data);
			bw.newLine();
			bw.flush();
			bw.close();

		} catch (IOException e) {
		}
	}	
		
	/**
	 * Lines are added to `result` without clearing it first, and `hasData` tests the whole list. A
	 * list that already held entries therefore reports true even for an empty file. A read error
	 * keeps the lines read so far.
	 */
	public boolean getData(List<String> result, String fileName) {
		boolean hasData = false;
		if (!ensurePathExists()) {
			return false;
		}
		String filePath = LOG_FILE_PATH + fileName;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String data;
				do {
					data = br.readLine();
					if (data != null) {
						result.add(data);
					}
				} while (data != null);
				br.close();
			} catch (Exception e) {
			}
			if (result.size() > 0) {
                hasData = true;
			}
		}
		return hasData;
	}
	
	public static void deleteCacheFile(String fileName) {
		String filePath = LOG_FILE_PATH + fileName;
		File file = new File(filePath);
		if (file.exists()) {
			new File(filePath).delete();
		}
	}
	
	/**
	 * Same as `putData`, but always targets the default file.
	 */
	public void put(String data) {
		if (!ensurePathExists()) {
			return;
		}
		String filePath = LOG_FILE_PATH + LOG_FILE_NAME;
		File file = new File(filePath);
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
			bw.write(data);
			bw.newLine();
			bw.flush();
			bw.close();

		} catch (IOException e) {
		}
	}

	/**
	 * Same as `getData`, but reads the default file.
	 */
	public boolean get(List<String> result) {
		boolean hasData = false;
		if (!ensurePathExists()) {
			return false;
		}
		String filePath = LOG_FILE_PATH + LOG_FILE_NAME;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String data;
				do {
					data = br.readLine();
					if (data != null) {
						result.add(data);
					}
				} while (data != null);
				br.close();
			} catch (Exception e) {
			}
			if (result.size() > 0) {
				hasData = true;
			}
		}
		return hasData;
	}

}
