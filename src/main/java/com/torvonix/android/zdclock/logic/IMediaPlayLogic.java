/*
 * Declares audio playback: previewing music, volume, settings and strike packages, playing alarms
 * and strikes, and the pause, resume, stop and release controls. Listeners passed to
 * addPlayerListener use a type nested in MediaPlayLogicImpl. Alarm playback comes in two
 * overloads, one from a Clock and one from MediaSettings, and both throw NoMediaEffectException.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.logic.impl.MediaPlayLogicImpl;
import com.torvonix.android.zdclock.logic.impl.exception.NoMediaEffectException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportPreviewException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.StrikeTime;

public interface IMediaPlayLogic {

	boolean isPaused();

	boolean isPlaying();

	boolean isSysAllowPlayMusic();

	void previewMusic(String path);

	long getFileDuration();

	void addPlayerListener(MediaPlayLogicImpl.PlayerListener listener);

	void pause();

	void resume();

	void stop();

	void release();

	/**
	 * previewVolume returns nothing, while updatePlayingVolume reports through a boolean whether
	 * it changed the current volume.
	 */
	void previewVolume(int volume);

	/**
	 * 更新当前播放的音量
	 * @param volume
	 */
	boolean updatePlayingVolume(int volume);

	/**
	 * 按闹钟设置播放音频
	 * @throws NoMediaEffectException
	 */
	void playAlarm(Clock clock) throws NoMediaEffectException;
	
	void playStrike(long interval);

	/**
	 * All three strike previews declare SDCardNotFoundExcetpion and UnsupportPreviewException, so
	 * each caller needs handlers for both.
	 */
	void previewStrikeLocale(StrikePackage strikePackage) throws SDCardUtils.SDCardNotFoundExcetpion, UnsupportPreviewException;

	void previewStrikeOnline(StrikePackage strikePackage) throws SDCardUtils.SDCardNotFoundExcetpion, UnsupportPreviewException;

	void previewStrikeTime(StrikePackage strikePackage, StrikeTime strikeTime) throws SDCardUtils.SDCardNotFoundExcetpion, UnsupportPreviewException;

	void previewSettings(MediaSettings mediaSettings) throws NoMediaEffectException;

	void playAlarm(MediaSettings mediaSettings) throws NoMediaEffectException;
}
