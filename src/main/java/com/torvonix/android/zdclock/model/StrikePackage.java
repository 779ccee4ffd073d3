package com.torvonix.android.zdclock.model;

import android.content.Context;

import com.torvonix.android.zdclock.logic.R;

import java.io.Serializable;

public class StrikePackage implements Serializable {
	private static final long serialVersionUID = -5414334944534386510L;
	
	/**
	 * Prefix shared by every ringtone string; the three constants below append "apk/", "dir/" or
	 * "def/" to it.
	 */
	private static final String STRIKE_PATH_HEADER = "zdclock://strike/";
	private static final String STRIKE_PATH_HEADER_APK = STRIKE_PATH_HEADER + "apk/";
	private static final String STRIKE_PATH_HEADER_DIR = STRIKE_PATH_HEADER + "dir/";
	private static final String STRIKE_PATH_HEADER_DEF = STRIKE_PATH_HEADER + "def/";
	private long id;
	private String name;
	private String path;
	private String author;
	private int type;
	private int apiVer;
	private int pkgVer;
	private String detail;
	private long size;
	private String downloadUrl;
	private String detailUrl;
	private String iconUrl;
	private long downloadCount;
	private long createTime;
	private String zipPath;
	/**
	 * isDownloading and downloadedSize hold download progress; neither takes part in equals or
	 * toString.
	 */
	private boolean isDownloading;
	private long downloadedSize;
	private boolean isInstalled;
	private String guid;
	private String preivewSoundUrl;
	
	private String iconPath;
	private String previewSoundPath;
	
	public StrikePackage() {		
		super();
	}
	
	/**
	 * Sets only name, path, downloadUrl and type; all other fields keep Java defaults (null, 0,
	 * false).
	 */
	public StrikePackage(String name, String path, String downloadUrl, int type) {
		setName(name);
		setPath(path);
		setDownloadUrl(downloadUrl);	
		setType(type);
	}	
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	
	/**
	 * Two packages match only when their types are equal, and then by a type-specific key: type 1
	 * compares path, type 2 compares guid, and any two type-0 packages are equal. A null key on
	 * this side, or a type other than 0, 1 or 2, yields false, so such a package is not equal even
	 * to itself.
	 */
	public boolean equals(Object o) {
		boolean isEquals = false;
		if(o != null && o instanceof StrikePackage) {
			StrikePackage sp = (StrikePackage)o;
			if(getType() == sp.getType()) {
				if(type == 1) {
					isEquals = path != null && path.equals(sp.getPath());
				} else if(type == 2) {
					isEquals = guid != null && guid.equals(sp.getGuid());
				} else if(type == 0) {
					isEquals = true;
				}
			}
		}
		return isEquals;
	}

	public boolean isInstalled() {
		return isInstalled;
	}
	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPreviewSoundPath() {
		return previewSoundPath;
	}

	public void setPreviewSoundPath(String previewSoundPath) {
		this.previewSoundPath = previewSoundPath;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getApiVer() {
		return apiVer;
	}

	public void setApiVer(int apiVer) {
		this.apiVer = apiVer;
	}

	public int getPkgVer() {
		return pkgVer;
	}

	public void setPkgVer(int pkgVer) {
		this.pkgVer = pkgVer;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getPreivewSoundUrl() {
		return preivewSoundUrl;
	}

	public void setPreivewSoundUrl(String preivewSoundUrl) {
		this.preivewSoundUrl = preivewSoundUrl;
	}
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public String toRingtonePath() {
		String path = null;
		switch(getType()) {
		case 1: 
			// concat needs a non-null path; unlike the type-2 branch, this branch has no null
			// check.
			path = StrikePackage.STRIKE_PATH_HEADER_APK.concat(getPath());
			break;
		case 2: 
			if(getPath() != null) {
				path = StrikePackage.STRIKE_PATH_HEADER_DIR + getPath();
			}
			break;
		case 0:
			 path = StrikePackage.STRIKE_PATH_HEADER_DEF;
			break;
		default:
			break;
		}
		return path;
	}

	/**
	 * Leaves out type, guid, id, icon and sound fields, and the download state.
	 */
	public String toString() {
		return "name=" + name + ",path=" + path + ",author=" + author + ",detail=" + detail + 
			",apiVer=" + apiVer + ",pkgVer=" + pkgVer + ",downloadUrl=" + downloadUrl + 
			",createTime=" + createTime + ",size=" + size;
	}
	/**
	 * Builds the built-in type-0 package from string resources, with the def prefix as its path
	 * and marked installed. createTime is taken at the call, so two results differ in that field
	 * but are still equal under equals.
	 */
	public static StrikePackage createDefStrikePackage(Context context) {
		final StrikePackage defStrikePackage = new StrikePackage();
		defStrikePackage.setName(context.getString(R.string.str_default_strike_name));
		defStrikePackage.setCreateTime(System.currentTimeMillis());
		defStrikePackage.setAuthor(context.getString(R.string.strike_pkg_author_torvonix));
		defStrikePackage.setPath(StrikePackage.STRIKE_PATH_HEADER_DEF);
		defStrikePackage.setType(0);
		defStrikePackage.setGuid("79db82a3-b36f-11e1-8cf3-3c0754212410");
		defStrikePackage.setInstalled(true);
		return defStrikePackage;
	}
	public static StrikePackage buildFromRingtonePath(String path) {
		StrikePackage strikePackage = null;
		if(path != null) {
			strikePackage = new StrikePackage();
			if(path.startsWith(STRIKE_PATH_HEADER_APK)) {
				strikePackage.setPath(path.substring(STRIKE_PATH_HEADER_APK.length()));
				strikePackage.setType(1);
			} else if(path.startsWith(STRIKE_PATH_HEADER_DIR)) {
				strikePackage.setPath(path.substring(STRIKE_PATH_HEADER_DIR.length()));
				strikePackage.setType(2);
			}
		}
		return strikePackage;
	}
	/**
	 * Copies every instance field from the argument, and a null argument leaves this unchanged.
	 * String fields end up sharing the same objects as the source.
	 */
	public void copyFrom(StrikePackage strikePackage) {
		if(strikePackage != null) {
			setName(strikePackage.getName());
			setCreateTime(strikePackage.getCreateTime());
			setAuthor(strikePackage.getAuthor());
			setPath(strikePackage.getPath());
			setType(strikePackage.getType());
			setInstalled(strikePackage.isInstalled());
			setApiVer(strikePackage.getApiVer());
			setDetail(strikePackage.getDetail());
			setDetailUrl(strikePackage.getDetailUrl());
			setDownloadCount(strikePackage.getDownloadCount());
			setDownloadedSize(strikePackage.getDownloadedSize());
			setDownloading(strikePackage.isDownloading);
			setDownloadUrl(strikePackage.getDownloadUrl());
			setGuid(strikePackage.getGuid());
			setIconPath(strikePackage.getIconPath());
			setIconUrl(strikePackage.getIconUrl());
			setId(strikePackage.getId());
			setPkgVer(strikePackage.getPkgVer());
			setPreivewSoundUrl(strikePackage.getPreivewSoundUrl());
			setPreviewSoundPath(strikePackage.getPreviewSoundPath());
			setSize(strikePackage.getSize());
			setZipPath(strikePackage.getZipPath());
		}
	}
}
