/*
 * Immutable record of one system alarm source: name, authorities string, package name, icon and
 * clockCount, all public final fields set once by the constructor.
 */
package com.torvonix.android.zdclock.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 封装系统闹钟
 * 
 */
public class SysClock implements Serializable {
	private static final long serialVersionUID = 744921991963354695L;

	public final String authorities;
	public final String packageName;
	public final String name;
	public final Drawable icon;
	public final int clockCount;

	public SysClock(String name, String authorities, String packageName, Drawable icon, int clockCount) {
		this.name = name;
		this.icon = icon;
		this.authorities = authorities;
		this.packageName = packageName;
		this.clockCount = clockCount;
	}

}
