/*
 * Mutable holder for a template id and two long times, alarmTime and beforeTime, with no
 * validation; each starts at 0.
 */
package com.torvonix.android.zdclock.model;

public class UserFavSettings {
	private int tplId;
	private long alarmTime;
	private long beforeTime;
	
	public int getTplId() {
		return tplId;
	}
	public void setTplId(int tplId) {
		this.tplId = tplId;
	}
	public long getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}
	public long getBeforeTime() {
		return beforeTime;
	}
	public void setBeforeTime(long beforeTime) {
		this.beforeTime = beforeTime;
	}
}
