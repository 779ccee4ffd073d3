/*
 * Serializable bundle of alarm playback options: volume, crescendo, vibration, silent ring,
 * duration, ringtone name and path, error-handling and audio stream codes, and a restore-volume
 * flag. The eight-argument constructor fills the common fields through setters. copyFrom, clone
 * and the equals overload each cover only some of the fields, so the rest are dropped by a copy
 * and ignored in comparison.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * 闹钟的传媒设置类
 */
public class MediaSettings implements Serializable {

	/**  Version id */
	private static final long serialVersionUID = 110273449188130129L;

	private long	id;			// MediaSetting Id

	/**
	 * No setter clamps this value; any int is stored as given.
	 */
	private int		volumeValue; 			// 设置的音量值（0-100%）

	private int		tid;				// 闹钟模板ID

	private boolean	isCresc;			// 是否开启音量渐强模式
	
	private boolean	isVibrate;			// 是否振动

	private long	duration;			// 闹钟响铃时间长度

	private boolean	isSilentRing;		// 是否静音响铃

	private String	ringtonePath;		// 闹钟铃声存放绝对路径
	
	private String	ringtoneName;		// 闹钟铃声名称
	
	private int		whenErrorToPlay;	// 播放铃声遇到错误的情况下对于播放的处理方式
	
	private int		audioStreamType;	// 播放的音频流类型

	/*
	 * 播放闹钟时将音量调整到最大，停止或者销毁时恢复音量的模式
	 * */
	private boolean isRestoreVolume;		
	
	public MediaSettings(){
		
	}
	
	/**
	 * @param tid
	 * @param volume
	 * @param cresc
	 * @param vibrate
	 * @param isSilentRing
	 * @param duration
	 */
	public MediaSettings(int tid, int volume, boolean cresc, boolean vibrate, boolean isSilentRing, long duration,
					String ringtone, String ringtonePath) {
		// id, whenErrorToPlay, audioStreamType and isRestoreVolume keep their defaults of 0 and
		// false.
		setVolumeValue(volume);
		setTid(tid);
		setCresc(cresc);
		setVibrate(vibrate);
		setSilentRing(isSilentRing);
		setDuration(duration);
		setRingtoneName(ringtone);
		setRingtonePath(ringtonePath);
	}

	/**
	 * 获取MediaSetting Id
	 * @return
	 */
	public long getId() {
		return id;
	}
	/**
	 * 设置MediaSetting Id
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
     * 获取设置的音量值
	 * @return 设置的音量值（0-100%）
	 */
	public int getVolumeValue() {
		return volumeValue;
	}

	/**
	 * 设置音量的值
	 * @param volumeValue 音量的值（0-100%）
	 */
	public void setVolumeValue(int volumeValue) {
		this.volumeValue = volumeValue;
	}

	/**
	 * 获取闹钟模板ID
	 */
	public int getTid() {
		return tid;
	}
	
	/**
	 * 设置闹钟模板ID
	 * @param tid 闹钟模板ID
	 */
	public void setTid(int tid) {
		this.tid = tid;
	}

	/**
	 * 获取是否开启音量渐强模式
	 * @return 是否开启音量渐强模式 true 开启 false 没开启
	 */
	public boolean isCresc() {
		return isCresc;
	}

	/**
	 * 设置是否开启音量渐强模式
	 * @param isCresc
	 */
	public void setCresc(boolean isCresc) {
		this.isCresc = isCresc;
	}
	
	/**
	 * 获取是否开启震动
	 * @return true 开启 false 没开启
	 */
	public boolean isVibrate() {
		return isVibrate;
	}

	/**
	 * 设置是否开启震动
	 * @param isVibrate
	 */
	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}
	
	public long getDuration() {
		return duration;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public boolean isSilentRing() {
		return isSilentRing;
	}
	
	public void setSilentRing(boolean isSilentRing) {
		this.isSilentRing = isSilentRing;
	}

	/**
	 * 获取闹铃模版中铃声的绝对地址
	 * @return 闹铃模版中铃声的绝对地址
	 */
	public String getRingtonePath() {
		return ringtonePath;
	}

	/**
	 * 设置闹铃模版中铃声的绝对地址
	 * @param ringtonePath 闹铃模版中铃声的绝对地址
	 */
	public void setRingtonePath(String ringtonePath) {
		this.ringtonePath = ringtonePath;
	}

	/**
	 * 获取闹铃模版中铃声的名称
	 * @return 闹铃模版中铃声的名称
	 */
	public String getRingtoneName() {
		return ringtoneName;
	}

	/**
	 * 设置闹铃模版中铃声的名称
	 * @param ringtoneName 闹铃名
	 */
	public void setRingtoneName(String ringtoneName) {
		this.ringtoneName = ringtoneName;
	}
	
	/**
	 * Copies ten fields, including id and tid. audioStreamType and isRestoreVolume are not copied,
	 * so the target keeps its own values for them. A null argument leaves this object unchanged.
	 */
	public void copyFrom(MediaSettings media) {
		if(media != null) {
			this.duration = media.getDuration();
			this.id = media.getId();
			this.isCresc = media.isCresc();
			this.isSilentRing = media.isSilentRing();
			this.isVibrate = media.isVibrate();
			this.tid = media.getTid();
			this.volumeValue = media.getVolumeValue();
			this.ringtonePath = media.getRingtonePath();
			this.ringtoneName = media.getRingtoneName();
			this.whenErrorToPlay = media.getWhenErrorToPlay();
		}
	}
	
	@Override
	public MediaSettings clone() {
		// Built by calling copyFrom on a fresh instance, so the clone's audioStreamType is 0 and
		// isRestoreVolume is false, whatever this object holds.
		MediaSettings copy = new MediaSettings();
		copy.copyFrom(this);
		return copy;
	}
	
	/**
	 * This overloads equals(Object) rather than overriding it, so it is chosen only when the
	 * argument's static type is MediaSettings; collections still get identity comparison. It
	 * matches duration, crescendo, silent ring, vibration, volume and ringtone path, ignores id,
	 * tid, ringtone name and the remaining fields, and gives false for null.
	 */
	public boolean equals(MediaSettings other) {
		boolean b = false;

		if (other != null) {
			b = (this.duration == other.getDuration() && this.isCresc == other.isCresc()
							&& this.isSilentRing == other.isSilentRing()
							&& this.isVibrate == other.isVibrate()
							&& this.volumeValue == other.getVolumeValue());

			if (b) {
				// Ringtone paths are compared null-safely: two null paths match, while a null on
				// one side only does not.
				if (this.getRingtonePath() != null) {
					b = this.getRingtonePath().equals(other.getRingtonePath());
				} else {
					b = other.getRingtonePath() == null;
				}
			}
		}

		return b;
	}
	public int getWhenErrorToPlay() {
		return whenErrorToPlay;
	}
	public void setWhenErrorToPlay(int whenErrorToPlay) {
		this.whenErrorToPlay = whenErrorToPlay;
	}

	/**
	 * @return audioStreamType
	 */
	public int getAudioStreamType() {
		return audioStreamType;
	}

	/**
	 * @param audioStreamType 要设置的 audioStreamType
	 */
	public void setAudioStreamType(int audioStreamType) {
		this.audioStreamType = audioStreamType;
	}

	public boolean isRestoreVolume() {
		return isRestoreVolume;
	}

	public void setRestoreVolume(boolean isRestoreVolume) {
		this.isRestoreVolume = isRestoreVolume;
	}

	@Override
	public String toString() {
		// Lists every field except id as name=value pairs.
		return "ringtoneName=" + ringtoneName
				+ ",ringtonePath=" + ringtonePath
				+ ",volumeValue=" + volumeValue
				+ ",tid=" + tid
				+ "isCresc=" + isCresc
				+ ",isVibrate=" + isVibrate
				+ ",duration=" + duration
				+ ",isSilentRing=" + isSilentRing
				+ ",whenErrorToPlay=" + whenErrorToPlay
				+ ",audioStreamType=" + audioStreamType
				+ ",isRestoreVolume=" + isRestoreVolume;
	}
}
