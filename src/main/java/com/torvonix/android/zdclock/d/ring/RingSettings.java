/*
 * Mutable holder for ringtone settings: the sound's name and path, several int options, a repeat
 * count, and two long time values. Each field is written only through a matching setter.
 */
package com.torvonix.android.zdclock.d.ring;

public final class RingSettings {
	private String ringName;
	private String ringPath;
	private int flags;
	private int volume;
	private int mode;
	private int level;
	private int style;
	private int priority;
	private int repeatCount;
	/**
	 * Units of these two longs are not fixed anywhere here, so callers must agree on them.
	 */
	private long duration;
	private long startTime;
	
	/**
	 * All setters store the value exactly as given, with no range or null check, so callers must
	 * supply valid values.
	 */
	public final void setVolume(int volume) {
		this.volume = volume;
	}
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public final void setRingPath(String ringPath) {
		this.ringPath = ringPath;
	}
	public final void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	public final void setDuration(long duration) {
		this.duration = duration;
	}
	public final void setRingName(String ringName) {
		this.ringName = ringName;
	}
	public final void setStyle(int style) {
		this.style = style;
	}
	public final void setMode(int mode) {
		this.mode = mode;
	}
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	public final void setLevel(int level) {
		this.level = level;
	}
	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
