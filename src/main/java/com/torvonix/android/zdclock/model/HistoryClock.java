/*
 * Clock subtype carrying five extra values: the id and creation time of a source clock, a long
 * distance, and two int codes, dealType and type. copyFrom fills the inherited Clock fields from
 * another Clock and leaves the subtype's own fields for callers to set separately.
 */
package com.torvonix.android.zdclock.model;

public class HistoryClock extends Clock {

	private static final long	serialVersionUID	= 7459040593259298233L;
	private long clockId;
	private long clockCreateTime;
	
	private long distance;
	private int dealType;
	private int type;
	
	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}
	
	public long getClockId() {
		return clockId;
	}

	public void setClockId(long clockId) {
		this.clockId = clockId;
	}

	public int getDealType() {
		return dealType;
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getClockCreateTime() {
		return clockCreateTime;
	}

	public void setClockCreateTime(long clockCreateTime) {
		this.clockCreateTime = clockCreateTime;
	}
	
	@Override
	public void copyFrom(Clock clock) {
		// A null source is ignored. The source's createTime is stored twice, as createTime and as
		// clockCreateTime, while clockId, distance, dealType and type keep whatever they held
		// before.
		if (clock != null) {
			this.setId(clock.getId());
			this.setAccordingTime(clock.getAccordingTime());
			this.setCreateTime(clock.getCreateTime());
			this.setDelayTime(clock.getDelayTime());
			this.setEnabled(clock.isEnabled());
			this.setIconPath(clock.getIconPath());
			this.setDataList(clock.getDataList());
			this.setLoopType(clock.getLoopType());
			this.setAccordingLunar(clock.getAccordingLunar());
			this.setNextAlarmTime(clock.getNextAlarmTime());
			this.setNote(clock.getNote());
			this.setPreTime(clock.getPreTime());
			this.setTid(clock.getTid());
			this.setMediaSettings(clock.getMediaSettings());
			this.setLoopSize(clock.getLoopSize());
			this.setClockCreateTime(clock.getCreateTime());
			this.setOnTime(clock.getOnTime());
			this.setTitle(clock.getTitle());
			this.setSecurity(clock.isSecurity());
			this.setIconUrl(clock.getIconUrl());
			this.setUid(clock.getUid());
			this.setUpdateTime(clock.getUpdateTime());
			this.setStatus(clock.getStatus());
		}
	}
	
}
