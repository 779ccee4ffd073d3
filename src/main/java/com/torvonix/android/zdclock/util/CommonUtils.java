/*
 * Static helpers for file-name parsing, string emptiness and equality, call state, random ints and
 * a common request-parameter map. Each method works on its arguments alone, except
 * `getBasicParams`, which also reads device and app info through the `Context`.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.ZDWorkdsUUID;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    /**
     * Returns the text after the last dot, lower-cased, e.g. "song.MP3" gives "mp3". A trailing
     * dot gives "", and a missing dot or a null name gives null.
     */
    public static String getFileExt(String filename) {
		String ext = null;
		if (filename != null) {
			int index = filename.lastIndexOf(".");
			if (index > -1) {
				ext = filename.substring(index + 1, filename.length()).toLowerCase();
			}
		}
		return ext;
	}

	public static boolean isNotEmpty(String value) {
		return value != null && !value.equals("");
	}
	
	public static boolean isNotEmpty(CharSequence value) {
		return value != null && value.length() > 0;
	}
	
	/**
	 * A null `str1` counts as equal to a null or empty `str2`; otherwise plain `equals` decides.
	 */
	public static boolean isSameStr(String str1, String str2) {
		if (str1 == null) {
			return !CommonUtils.isNotEmpty(str2);
		}
		
		return str1.equals(str2);
	}

	public static String getFileNameFromPath(String filePath) {
		String name = null;
		if (isNotEmpty(filePath)) {
			// Each backslash becomes two slashes, so `lastIndexOf("/")` also finds Windows
			// separators, e.g. "a\b.txt" becomes "a//b.txt" and the result is "b.txt". A path with
			// no separator returns null.
			String normalizedPath = filePath.replaceAll("\\\\", "//");
			int idx = normalizedPath.lastIndexOf("/");
			if (idx > -1) {
				name = normalizedPath.substring(idx + 1, normalizedPath.length());
			}
		}

		return name;
	}

	public static String getFileName(String fileName) {
		if (fileName == null)
			return null;
		// Strips only the last extension, e.g. "a.tar.gz" gives "a.tar".
		int idx = fileName.lastIndexOf('.');
		if (idx == -1)
			return fileName;
		return fileName.substring(0, idx);
	}

	public static boolean isComingCall(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True while ringing or during a call, i.e. any state other than idle.
		return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	/**
	 * 获取随机值
	 * 
	 * <p>
	 * 随机返回范围：[0, <code>number</code>)
	 * 
	 * @param number
	 * @return
	 */
	public static int getRandom(int number) {
		// `Math.random()` is in [0, 1), so multiplying and truncating gives, e.g., 0 to 4 for
		// `number` = 5.
		int random = (int) (Math.random() * number);
		return random;
	}

	/**
	 * 获取基本参数
	 * 
	 * <ul>
	 * <li><tt>apiVersion</tt>接口版本固定方"2"</li>
	 * <li><tt>uuid</tt>获取uuid</li>
	 * <li><tt>pm</tt>获取设备型号</li>
	 * <li><tt>appVersion</tt>获取app内部版本</li>
	 * <li><tt>channel</tt>推广渠道</li>
	 * <li><tt>platform</tt>Android平台固定传"0"</li>
	 * <li><tt>sid</tt>获取sid</li>
	 * </ul>
	 * 
	 * @param context
	 * @param channel
	 *            requires not null
	 * @param sid
	 *            requires not null
	 * @return
	 */
	public static Map<String, String> getBasicParams(Context context,
			String channel, String sid) {
		// A new map on every call, holding the seven keys listed above, so a caller may add to it
		// freely.
		Map<String, String> params = new HashMap<String, String>();

		params.put("apiVersion", "2");
		params.put("uuid", ZDWorkdsUUID.getUUIDNoNULL(context));
		params.put("pm", DeviceInfo.getModel());
		params.put("appVersion", DeviceInfo.getVersionName(context));
		params.put("channel", channel);
		params.put("platform", "0");
		params.put("sid", sid);
		
		return params;
	}
}
