/*
 * Holds one piece of typed clock content with a timestamp. The one-argument constructor always
 * creates a background entry of type 10, which AlarmClock uses for its background image URL. Two
 * entries are equal when their types match and their contents are equal or both null; the
 * timestamp plays no part.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

public final class ClockEntry implements Serializable, Cloneable {
	/** 
	 * 内容的数据类型
	 */
	private int type;
	
	private long timestamp;
	
	private String content;

	public static final int TYPE_BACKGROUND = 10;

	public ClockEntry() {
	}
	
	/**
	 * 只支持背景图片
	 * @param content
	 */
	public ClockEntry(String content) {
		this.type = TYPE_BACKGROUND;
		this.content = content;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getContent() {
		return content;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	@Override
	protected final Object clone() {
		try {
			// Object.clone copies the three fields shallowly.
			return super.clone();
		} catch (Exception ignore) {
		}
		return null;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ClockEntry)) {
			return false;
		}
		ClockEntry otherEntry = (ClockEntry) obj;
		if (type != otherEntry.type) {
			return false;
		}
		if (content != null && otherEntry.content != null) {
			 return content.equals(otherEntry.content);
		}
		
		return !(content != null || otherEntry.content != null);
	}
}
