/*
 * Serializable holder for the single update state that UpdateManager changes and hands to
 * UpdateListener. status tracks the phase (1 while checking, 2 while downloading, 0 otherwise) and
 * resultCode the last outcome. The remaining fields are copied from the verified version-info
 * properties or counted during the download.
 */
package com.torvonix.android.common.update;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {
	private int size;
	/**
	 * The download loop reads this before each write; setting it to 0 mid-download makes
	 * UpdateManager stop copying and report result 3.
	 */
	private int status;
	private int action;
	private int versionCode;
	private int resultCode;
	/**
	 * Running total of bytes written; it is reset to 0 at the start of each APK download.
	 */
	private int downloaded;
	
	private String path;
	private String apkSha256;
	private String changelog;
	private String versionName;
	private String marketName;
	
	public final String getMarketName() {
		return marketName;
	}
	
	public final void setMarketName(String marketName) {
		this.marketName = marketName;
	}
	
	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public final String getPath() {
		return path;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}
	
	public final void setAction(int action) {
		this.action = action;
	}
	
	public final int getAction() {
		return action;
	}
	
	public final void setChangelog(String changelog) {
		this.changelog = changelog;
	}
	
	public final void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}
	
	public final int getDownloaded() {
		return downloaded;
	}
	
	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public final int getResultCode() {
		return resultCode;
	}
	
	public final void setApkSha256(String apkSha256) {
		this.apkSha256 = apkSha256;
	}
	
	public final void setSize(int size) {
		this.size = size;
	}
	
	public final int getStatus() {
		return status;
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}
	
	public final int getSize() {
		return size;
	}
	
	public final String getVersionName() {
		return versionName;
	}
	
	public final String getApkSha256() {
		return apkSha256;
	}
}
