/*
 * Template whose icons are image files on disk, named by the inherited small and large icon paths.
 * Each bitmap is decoded on first request and kept in a transient cache field. The cache is
 * therefore not serialized, and a deserialized instance reloads its icons from file.
 */
package com.torvonix.android.zdclock.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class NTemplate extends Template {

	private static final long serialVersionUID = 8383283132204712929L;

	private transient Bitmap largeIconCache;
	private transient Bitmap smallIconCache;
	
	private int    isShow;
	private String rootPath;
	private String ringtone;
	
	public NTemplate(int tplStrike, int alarmStyleStrike) {
		setType(tplStrike);
		setAlarmStyle(alarmStyleStrike);
	}
	
	public NTemplate() {
		
	}
	
	public int getIsShow() {
		return isShow;
	}
	
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getRingtone() {
		return ringtone;
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}
	
	@Override
	public Bitmap getLargeIconBitmap(Context context) {
		// A failed load stores null, so the next call tries the file again.
		if (largeIconCache == null) {
			largeIconCache = loadIcon(this.getLargeIcon());
		}
		
		return largeIconCache;
	}

	@Override
	public Bitmap getSmallIconBitmap(Context context) {
		if (smallIconCache == null) {
			smallIconCache = loadIcon(this.getSmallIcon());
		}
		
		return smallIconCache;
	}
		
	private static Bitmap loadIcon(String icon) {
		Bitmap ret = null;
		// Returns null when the path is null or does not name an existing regular file; only a
		// regular file is decoded.
		if (icon != null) {
			File file = new File(icon);
			if (file.isFile()) {
				BitmapDrawable drawable = new BitmapDrawable(icon);
				ret = drawable.getBitmap();
			}
		}
		
		return ret;
	}
}
