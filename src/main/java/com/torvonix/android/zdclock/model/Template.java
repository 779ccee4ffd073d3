/*
 * Serializable bean for a clock template: two ids, a name, a type, an alarm style, two icon
 * strings and an optional vid. Subclasses turn the icon strings into bitmaps through the two
 * abstract methods, which take a Context.
 */
package com.torvonix.android.zdclock.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A clock template: its id, name, style and icons. LTemplate takes its icons from resources,
 * NTemplate from files (largeIcon and smallIcon are file paths).
 */
public abstract class Template implements Serializable {

	/**
	 * A fixed serial version keeps stored templates readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private int tid;
	private String name;
	private int type;
	private int alarmStyle;
	private String largeIcon;
	private String smallIcon;
	/**
	 * vid is a boxed Integer, so unlike the other numbers it can be null when it is never set.
	 */
	private Integer vid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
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

	public int getAlarmStyle() {
		return alarmStyle;
	}

	public void setAlarmStyle(int alarmStyle) {
		this.alarmStyle = alarmStyle;
	}

	public String getLargeIcon() {
		return largeIcon;
	}

	public void setLargeIcon(String largeIcon) {
		this.largeIcon = largeIcon;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}

	public Integer getVid() {
		return vid;
	}

	public void setVid(Integer vid) {
		this.vid = vid;
	}

	/**
	 * Both icon getters are left to the subclass; here the icons are only strings.
	 */
	public abstract Bitmap getLargeIconBitmap(Context context);

	public abstract Bitmap getSmallIconBitmap(Context context);
}
