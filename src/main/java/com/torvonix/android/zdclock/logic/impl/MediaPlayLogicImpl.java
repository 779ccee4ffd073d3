/*
 * Plays alarm, strike and preview sounds through a single MediaPlayer, optionally with a repeating
 * vibration, on a chosen audio stream at a volume given as a percent of that stream's maximum. The
 * public entry points build or adjust a MediaSettings and mostly funnel into
 * playAlarm(MediaSettings). That method checks the ringer mode, starts vibration and music, and
 * arms a Handler that stops playback after a duration. Across calls the instance keeps the current
 * player, the settings now sounding, the saved system volume to restore, a pause flag and its
 * listeners. stop() undoes all of it, and getInstance returns a fresh instance each time, so this
 * state belongs to one instance.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.logic.impl.exception.NoMediaEffectException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportPreviewException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.StrikeTime;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.CrescUtils;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediaPlayLogicImpl implements IMediaPlayLogic {

	/**
	 * Volume value meaning "leave the stream volume as it is"; the same -1 also marks
	 * mSysVolumeIndex as holding nothing to restore.
	 */
	public static final int FLAG_USE_SYS_DEFAULT_VOLUME = -1;

	@SuppressWarnings("deprecation")
	public static final int ALARM_STREAM_TYPE = AudioManager.STREAM_ALARM;

	private MediaPlayer mMediaPlayer;
	private AudioManager mAudioManager;
	private Context mContext;
	private ConfigManager mConfigManager;

	/**
	 * Settings of the sound now playing; resetAudioManager reads its stream type and restore flag,
	 * and stop() clears it.
	 */
	private MediaSettings mCurrMediaSettings;

	private boolean isPause;

	/**
	 * Volume index applied for playback, or -1 when the system volume is left alone; it is also
	 * the crescendo target.
	 */
	private int mCurVolumeIndex;
	/**
	 * Stream volume read just before playback changed it, put back by resetAudioManager; -1 when
	 * there is nothing to restore.
	 */
	private int mSysVolumeIndex;

	private CrescUtils mCresc;

	/**
	 * Created on the first addPlayerListener call; while it is null every notify method does
	 * nothing.
	 */
	private List<PlayerListener> mPlayerListenerList;
	private IMediaSettingsLogic mMediaSettingsLogic;

	private static final int WHAT_OVER_MAX_RING_TIME = 1;

	/**
	 * One hour in milliseconds, the cap used when no playback length is known.
	 */
	private static final long DURATION_MAX_TIME = 1 * 60 * 60 * 1000;

    /**
     * onDurationOverMaxMillis receives DURATION_MAX_TIME in milliseconds, and onPlayerStart
     * receives the MediaPlayer's duration, also in milliseconds.
     */
    public interface PlayerListener {
		void onDurationOverMaxMillis(long seconds);

		void onPlayerStart(long seconds);

		void onPlayerStop();
	}
	/**
	 * The no-argument Handler binds to the creating thread's looper. Message 0 means the planned
	 * duration has passed, and WHAT_OVER_MAX_RING_TIME means the one-hour cap was hit; both stop
	 * playback, but only the cap also calls onDurationOverMaxMillis.
	 */
	private Handler mForceStopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stop();
			if (msg.what == WHAT_OVER_MAX_RING_TIME && mPlayerListenerList != null) {
				for (PlayerListener listener : mPlayerListenerList) {
					listener.onDurationOverMaxMillis(DURATION_MAX_TIME);
				}
			}
		}
	};

	private MediaPlayLogicImpl(Context context) {
		mContext = context;
		mConfigManager = ConfigManager.getInstance(context);
		mMediaSettingsLogic =  MediaSettingsLogicImpl.getInstance(context);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Builds a new instance on every call, so two callers never share a player, listeners or saved
	 * volume.
	 */
	static IMediaPlayLogic getInstance(Context context) {
		return new MediaPlayLogicImpl(context);
	}

	/**
	 * Guards against registering mPhoneListener twice; it is set only after listen() succeeds.
	 */
	private boolean isListeningCalls;

	/**
	 * Made with the instance, on the creating thread's looper. While this instance sounds, any
	 * call that rings or is answered stops all its sound and vibration; stop() and release() take
	 * the listener off again.
	 */
	private final PhoneStateListener mPhoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state != TelephonyManager.CALL_STATE_IDLE) {
				stop();
			}
		}

	};

	private void registerPhoneListener(Context context) {
		if (!isListeningCalls) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			isListeningCalls = true;
		}
	}

	private void unregisterPhoneListener() {
		if (isListeningCalls) {
			((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			isListeningCalls = false;
		}
	}

	/**
	 * Vibrates only when the settings ask for it and either silent ring is set or the ringer is
	 * not silent. In the pattern the first 800 ms is a delay, and the entries then alternate on
	 * and off; repeat index 0 loops it until cancel(). Returning true lets playAlarm pick a stop
	 * duration.
	 */
	private boolean playVibrator(MediaSettings mediaSettings) {
		boolean result = false;
		if (mediaSettings.isVibrate() && (mediaSettings.isSilentRing() || isSysAllowPlayVibrate())) {
			getVibrator().vibrate(new long[] { 800L, 800L, 800L, 800L, 800L }, 0);
			registerPhoneListener(mContext);
			result = true;
		}
		return result;
	}

	private Vibrator mVibrator;

	/**
	 * The first call only fetches the service; later calls cancel any running vibration first, so
	 * the caller's new pattern replaces it.
	 */
	private Vibrator getVibrator() {
		if (mVibrator == null) {
			mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		} else {
			mVibrator.cancel();
		}
		return mVibrator;
	}

	@Override
	public void previewMusic(String ringname) {
		// Ringtone preview: duration -1 turns looping off and stops playback after the file's own
		// length, and silent ring lets it sound in silent mode. The system volume is left alone,
		// and it plays on the music stream.
		MediaSettings ms = mMediaSettingsLogic.getDefaultSettings();
		ms.setDuration(-1);
		ms.setCresc(false);
		ms.setSilentRing(true);
		ms.setVibrate(false);
		ms.setRingtonePath(ringname);
		ms.setVolumeValue(FLAG_USE_SYS_DEFAULT_VOLUME);
		ms.setAudioStreamType(AudioManager.STREAM_MUSIC);

		try {
			playAlarm(ms);
		} catch (NoMediaEffectException e) {
			// ignore
		}
	}

	@Override
	public void playAlarm(Clock clock) throws NoMediaEffectException {
		// Without a clock or its settings nothing happens and no listener is told.
		if (clock == null || clock.getMediaSettings() == null) {
			return;
		}

		// In all-silent mode three 800 ms buzzes play once (delay 0, repeat -1), and listeners get
		// a stop so nothing waits for sound.
		if (mConfigManager.isAllClockSilent()) {
			getVibrator().vibrate(new long[] { 0L, 800L, 0L, 800L, 0L, 800L }, -1);
			notifyPlayerStopped();
		} else {
			MediaSettings settings = clock.getMediaSettings();
			if (settings == null) {
				settings = mMediaSettingsLogic.getNotNullMediaSettingsByTid(clock.getTid());
			}

			// The clone keeps the changed stream and fallback sound out of the clock's stored
			// settings.
			settings = settings.clone();
			settings.setWhenErrorToPlay(R.raw.zdclock_alarm);
			settings.setAudioStreamType(ALARM_STREAM_TYPE);

			playAlarm(settings);
		}
	}

	/**
	 * The wake lock is released on its own after 30 seconds; it wakes the device so the strike can
	 * be prepared.
	 */
	private void wakeupCPU() {
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ZDClock");
		wakeLock.acquire(30 * 1000L);
	}

	@Override
	public void playStrike(final long currTime) {
		// Strikes are skipped when striking is disabled, every clock is silenced or a call is
		// coming in.
		if (!LogicFactory.getStrikeLogic(mContext).isEnabled()
				|| ConfigManager.getInstance(mContext).isAllClockSilent()
				|| CommonUtils.isComingCall(mContext)) {
			return;
		}

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currTime);

		// Both the requested time and the current clock must be at minute 0, so a 9:00 trigger
		// delivered at 9:01 plays nothing.
		if (c.get(Calendar.MINUTE) == 0) {
			Calendar now = Calendar.getInstance();
			int nowMinute = now.get(Calendar.MINUTE);
			if (nowMinute == 0) {
				wakeupCPU();
				final MediaSettings settings = mMediaSettingsLogic.getStrikeMediaSettings();

				// The package is looked up from the strike settings' ringtone path; with no
				// matching package nothing plays at all.
				final StrikePackage currStrikePackage = StrikePackageLogicImpl.getInstance(mContext).getStrikePackageByPath(settings.getRingtonePath());
				if (currStrikePackage != null) {
					// Plays the package's own strike once the lead-in sound has stopped
					PlayerListener listener = new PlayerListener() {
						@Override
						public void onDurationOverMaxMillis(long seconds) {
						}

						@Override
						public void onPlayerStart(long seconds) {
						}

						@Override
						public void onPlayerStop() {
							if (settings.getRingtonePath() != null) {
								// Type 1 packages are handed by broadcast to an installed app,
								// type 2 plays files from a folder, and any other type plays only
								// the lead-in.
								switch (currStrikePackage.getType()) {
								case 1:
									notifyApkPlay(currTime, currStrikePackage);
									break;
								case 2:
									playZipStrike(currTime);
									break;
								default:
								}
							}
						}
					};

					try {
						// The lead-in runs on a separate instance so its player and listener stay
						// apart from this one. Its built-in strike sound uses the strike volume on
						// the alarm stream, and when it stops, the listener above starts the
						// package sound here.
						IMediaPlayLogic preLogic = MediaPlayLogicImpl.getInstance(mContext);
						preLogic.addPlayerListener(listener);
						MediaSettings preSettings = settings.clone();

						Logger.i(preSettings.toString());

						preSettings.setRingtonePath(ResourceUtil.getResourceUri(mContext, R.raw.zdclock_strike));
						preSettings.setAudioStreamType(ALARM_STREAM_TYPE);
						preLogic.playAlarm(preSettings);
					} catch (NoMediaEffectException e) {
						Logger.i("strike setting is no effect");
					}
				}
			}
		}
	}

	/**
	 * Sends nothing unless the package app is installed. The strike volume percent becomes an
	 * index on the strike stream so the receiver gets an absolute level. SDK 3 devices get
	 * StrikeIntentV3, and all others get StrikeIntent.
	 */
	private void notifyApkPlay(long currTime, StrikePackage sp) {
		if (StrikeUtils.isApkStrikePackageInstalled(mContext, sp.getPath())) {
			MediaSettings ms = mMediaSettingsLogic.getStrikeMediaSettings();
			int volumeIndex = getVolumeIndexByPercent(ms.getVolumeValue(), ms.getAudioStreamType());

			if (DeviceInfo.getSdkVersion() == Build.VERSION_CODES.CUPCAKE ) {
				Logger.i("send strike broadcast...");

				// SDK 3
				StrikeIntentV3 intent =  new StrikeIntentV3(sp, volumeIndex, currTime);
				mContext.sendBroadcast(intent);
			} else {
				StrikeIntent intent = new StrikeIntent(sp, volumeIndex, currTime);
				mContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Finds the files in the package folder whose name ends with the part for this hour and
	 * minute, and plays each one through playAlarm.
	 */
	private void playZipStrike(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		MediaSettings mediaSettings = mMediaSettingsLogic.getStrikeMediaSettings();
		mediaSettings.getRingtonePath();
		StrikePackage sp = StrikePackage.buildFromRingtonePath(mediaSettings.getRingtonePath());
		if (sp != null && sp.getType() == 2) {
			String folder = sp.getPath();
			String partName = StrikeUtils.getStrkeFilePartName(hourOfDay, minute);
			File f = new File(folder);
			if (f.exists()) {
				String[] subFiles = f.list();
				if (subFiles != null) {
					for (String file : subFiles) {
						// Only the text before the first dot is compared, so "a.b.mp3" is tested
						// as "a", and a name without a dot is tested whole.
						String name = file.split("\\.")[0];
						if (name.endsWith(partName)) {
							File subFile = new File(folder, file);
							if (subFile.isFile()) {
								MediaSettings ms = mediaSettings.clone();
								ms.setRingtonePath(subFile.getPath());
								ms.setAudioStreamType(ALARM_STREAM_TYPE);
								try {
									// playMusic stops a playing player first, so when several
									// files match, a later one replaces an earlier one.
									playAlarm(ms);
								} catch (NoMediaEffectException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void playAlarm(MediaSettings mediaSettings) throws NoMediaEffectException {
		// A null argument is replaced by the default settings.
		if (mediaSettings == null) {
			mediaSettings = mMediaSettingsLogic.getDefaultSettings();
		}

		// Forces restore so resetAudioManager always puts the saved volume back after this sound.
		mediaSettings.setRestoreVolume(true);

		// Throws when silent ring is off, the ringer is silent or vibrate-only, and no vibration
		// will happen. For example, vibrate mode with vibration off throws, but vibrate mode with
		// vibration on goes ahead and only vibrates.
		if (!mediaSettings.isSilentRing()
				&& !isSysAllowPlayMusic()
				&& ((isSysAllowPlayVibrate() && !mediaSettings.isVibrate()) || !isSysAllowPlayVibrate())) {
			throw new NoMediaEffectException();
		}

		if (!CommonUtils.isComingCall(mContext)) {
			long duration = 0;
			// A vibration-only alarm with duration -1 gets 2000 ms. If music starts, its duration
			// replaces that value, falling back to the file length when the setting is -1.
			if (playVibrator(mediaSettings)) {
				duration = mediaSettings.getDuration();
				if (duration == -1) {
					duration = 2000;
				}
			}
			
			// The alarm stream's ringer-mode membership is set before the player starts on it.
			setRingWhenSilent(mediaSettings.isSilentRing());
			
			if (playMusic(mediaSettings)) {
				duration = mediaSettings.getDuration();
				if (mMediaPlayer != null && duration == -1) {
					duration = mMediaPlayer.getDuration();
				}
			}

			// A duration of 0 arms the one-hour cap instead of a timed stop.
			checkStartForceStopHnadler(duration);
		} else {
			if (mConfigManager.isVibrateWhenCalling()) {
				// During an incoming call this gives one 50 ms buzz instead of the alarm, and
				// listeners are told it stopped.
				getVibrator().vibrate(new long[] { 0L, 50L, 100L }, -1);
			}
			notifyPlayerStopped();
		}

	}

	@Override
	public long getFileDuration() {
		// Milliseconds from MediaPlayer, or 0 when no player exists.
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0L;
	}

	/**
	 * Records the settings as current, then replaces any previous player. Reaching the end of a
	 * non-looping sound restores the volume and notifies listeners; it does not cancel the stop
	 * timer or the vibration.
	 */
	private void newMediaPlayer(MediaSettings ms) {
		Logger.i("alarmStreamType=" + ms.getAudioStreamType());

		mCurrMediaSettings = ms;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				resetAudioManager();
				notifyPlayerStopped();
			}
		});
	}

	private void checkStartForceStopHnadler(long duration) {
		// A positive value schedules a stop after that many milliseconds, 0 schedules the one-hour
		// cap, and a negative value schedules nothing.
		if (duration > 0) {
			mForceStopHandler.sendEmptyMessageDelayed(0, duration);
		}
		
		if (duration == 0) {
			mForceStopHandler.sendEmptyMessageDelayed(WHAT_OVER_MAX_RING_TIME, DURATION_MAX_TIME);
		}
	}

	private boolean playMusic(final MediaSettings mediaSettings) {
		boolean result = false;

		if (mediaSettings == null) {
			return result;
		}

		// stop() also removes the phone listener, which is registered again below.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			stop();
		}

		// Order matters: the volume is set and the player reset to the stream in preparePlay
		// before the source is set and the player prepared.
		if (isSysAllowPlayMusic() || mediaSettings.isSilentRing()) {
			registerPhoneListener(mContext);
			newMediaPlayer(mediaSettings);
			preparePlay(mediaSettings);
			boolean isSuccess = false;
			try {
				String path = mediaSettings.getRingtonePath();
				if (CommonUtils.isNotEmpty(path)) {
					setMediaSourceFromRingtone(mMediaPlayer, path);

					startMediaPlayer(mediaSettings);
					isSuccess = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// On failure the volume is restored first, then the fallback resource is played from a
			// clone whose fallback is 0, so this recursion goes at most one level deep.
			if (!isSuccess && mediaSettings.getWhenErrorToPlay() > 0) {
				resetAudioManager();
				MediaSettings err = mediaSettings.clone();
				err.setRingtonePath(ResourceUtil.getResourceUri(mContext, err.getWhenErrorToPlay()));
				err.setWhenErrorToPlay(0);
				result = playMusic(err);
			} else {
				result = true;
			}

		}

		return result;
	}

	private void notifyPlayerStart(long duration) {
		if (mPlayerListenerList != null) {
			Logger.i("duration is " + duration);
			for (PlayerListener listener : mPlayerListenerList) {
				listener.onPlayerStart(duration);
			}
		}
	}

	private void notifyPlayerStopped() {
		if (mPlayerListenerList != null) {
			for (PlayerListener listener : mPlayerListenerList) {
				listener.onPlayerStop();
			}
		}
	}

	@Override
	public void addPlayerListener(PlayerListener listener) {
		if (mPlayerListenerList == null) {
			mPlayerListenerList = new ArrayList<PlayerListener>();
		}
		mPlayerListenerList.add(listener);
	}

	/**
	 * prepare() is synchronous. Looping is on unless the duration is -1. The crescendo helper is
	 * made once, bound to the first stream type, and stop() clears it.
	 */
	private void startMediaPlayer(MediaSettings mediaSettings) throws IOException {
		if (mMediaPlayer != null) {
			mMediaPlayer.prepare();
			mMediaPlayer.setLooping(-1 != mediaSettings.getDuration());
			if (mediaSettings != null && mediaSettings.isCresc()) {
				if (mCresc == null) {
					mCresc = new CrescUtils(mAudioManager, mediaSettings.getAudioStreamType());
				}
				mCresc.start(0, mCurVolumeIndex);
			}

			mMediaPlayer.start();
			notifyPlayerStart(mMediaPlayer.getDuration());
		}
	}

	/*
	 * 获取指定音频流的当前音量 (0~maxStreamVolume)
	 * 
	 * 获取指定音频流的最大音量
	 */
	private int getSysCurVolume(int streamType) {
		return mAudioManager.getStreamVolume(streamType);
	}

	private int getSysMaxVolume(int streamType) {
		return mAudioManager.getStreamMaxVolume(streamType);
	}

	/**
	 * Clamps to 0-100 and rounds; for example, a stream maximum of 7 at 50% gives 3.5, which
	 * becomes 4.
	 */
	private int getVolumeIndexByPercent(int percent, int streamType){
		if (percent < 0)
			percent = 0;
		if (percent > 100)
			percent = 100;
		int baseVol = getSysMaxVolume(streamType);
		return Math.round((baseVol * percent) / 100f);
	}

	private void initAudioVolume(int volumePercent, int streamType) {
		// With -1 the stream is untouched and both indexes become -1; otherwise the current level
		// is saved before the new one is set, with no volume UI (flags 0).
		if (FLAG_USE_SYS_DEFAULT_VOLUME == volumePercent) {
			mSysVolumeIndex = -1;
			mCurVolumeIndex = mSysVolumeIndex;
		} else {
			mSysVolumeIndex = getSysCurVolume(streamType);
			mCurVolumeIndex = getVolumeIndexByPercent(volumePercent, streamType);
			mAudioManager.setStreamVolume(streamType, mCurVolumeIndex, 0);
			Logger.i("mSysVolumeIndex=" + mSysVolumeIndex + ",mCurVolumeIndex=" + mCurVolumeIndex);
		}

		// A crescendo already running has its ceiling moved to the new index.
		if (mCresc != null) {
			mCresc.updateMax(mCurVolumeIndex);
		}
	}

	@Override
	public boolean updatePlayingVolume(int percent) {
		boolean result;
		if (!isPlaying()) {
			result = false;
		} else {
			// Keeps the system volume saved when playback began, so the final reset restores
			// that level rather than the raw system reading.
			int temp = mSysVolumeIndex;
			initAudioVolume(percent, mCurrMediaSettings.getAudioStreamType());
			if (temp > -1) {
				mSysVolumeIndex = temp;
			}
			result = true;
		}
		return result;
	}

	/**
	 * The volume is set before reset(), which returns the player to idle so the stream type may be
	 * set.
	 */
	private void preparePlay(final MediaSettings ms) {
		initAudioVolume(ms.getVolumeValue(), ms.getAudioStreamType());

		mMediaPlayer.reset();
		mMediaPlayer.setAudioStreamType(ms.getAudioStreamType());

		// Returning true marks the error as handled, so MediaPlayer does not call the completion
		// listener afterwards; the player is released and the volume restored here instead.
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.e("media player onerror.");

				mMediaPlayer.release();
				mMediaPlayer = null;
				resetAudioManager();
				return true;
			}
		});
	}

	/**
	 * An existing file is opened by descriptor, and the stream is closed once setDataSource has
	 * it. Any other string is parsed as a Uri and resolved through the context.
	 */
	private void setMediaSourceFromRingtone(MediaPlayer player, String uriStr) throws IOException {
		Logger.i(uriStr);
		File file = new File(uriStr);
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				player.setDataSource(fis.getFD());
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
		} else {
			Uri uri = Uri.parse(uriStr);
			player.setDataSource(mContext, uri);
		}
	}

	@Override
	public void stop() {
		boolean flag = false;
		// Pending timed and capped stops are removed first so neither fires after a later sound
		// begins.
		mForceStopHandler.removeMessages(0);
		mForceStopHandler.removeMessages(WHAT_OVER_MAX_RING_TIME);

		// A player that is neither playing nor paused is not stopped here. If stop() throws
		// IllegalStateException, the player counts as not stopped.
		if (mMediaPlayer != null && (mMediaPlayer.isPlaying() || isPause)) {
			flag = true;
			try {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
				resetAudioManager();

				if (mCresc != null) {
					mCresc.stop();
					mCresc = null;
				}
			} catch (IllegalStateException e) {
				flag = false;
			}
		}

		// Once the vibrator has been fetched, every call cancels it and tells listeners of a stop.
		if (mVibrator != null) {
			flag = true;
			mVibrator.cancel();
		}

		if (flag) {
			notifyPlayerStopped();
		}

		isPause = false;
		mCurrMediaSettings = null;
		unregisterPhoneListener();
	}
	/**
	 * With restore off, the saved index is dropped and the current settings are kept. With restore
	 * on, a saved index above -1 is written back and the settings are cleared, so a second call
	 * does nothing.
	 */
	private synchronized void resetAudioManager() {
		if (mCurrMediaSettings != null) {
			Logger.i("reset audio info:" + mCurrMediaSettings.toString());

			if (!mCurrMediaSettings.isRestoreVolume()) {
				mSysVolumeIndex = FLAG_USE_SYS_DEFAULT_VOLUME;
			} else {
				if (mSysVolumeIndex > -1) {
					Logger.i("reset volume=" + mSysVolumeIndex + ", type=" + mCurrMediaSettings.getAudioStreamType());
					mAudioManager.setStreamVolume(mCurrMediaSettings.getAudioStreamType(), mSysVolumeIndex, 0);
					mSysVolumeIndex = FLAG_USE_SYS_DEFAULT_VOLUME;
				}

				mCurrMediaSettings = null;
			}
		}
	}

	@Override
	public boolean isSysAllowPlayMusic() {
		int mode = mAudioManager.getRingerMode();
		// Music is allowed only in normal ringer mode; vibrate and silent both block it.
		return !(AudioManager.RINGER_MODE_SILENT == mode || AudioManager.RINGER_MODE_VIBRATE == mode);
	}

	private boolean isSysAllowPlayVibrate() {
		return mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
	}

	/**
	 * System settings key holding a bit mask of the streams that the ringer mode silences; the bit
	 * below is the alarm stream's.
	 */
	private static final String SYSTEM_FEATURE_SETTINGS_RING_WHEN_SILENT = "mode_ringer_streams_affected";

	private static final int ALARM_STREAM_TYPE_BIT =
		(1 << AudioManager.STREAM_ALARM);

	/**
	 * Clearing the alarm bit lets the alarm stream sound in silent mode, and setting it makes the
	 * alarm follow the ringer mode. A missing key reads as 0.
	 */
	private void setRingWhenSilent(boolean isRing) {
		
		int ringerModeStreamTypes = Settings.System.getInt(mContext.getContentResolver(),
				SYSTEM_FEATURE_SETTINGS_RING_WHEN_SILENT, 0);

		if (isRing) {
			ringerModeStreamTypes = ringerModeStreamTypes & ~ALARM_STREAM_TYPE_BIT;
		} else {
			ringerModeStreamTypes = ringerModeStreamTypes | ALARM_STREAM_TYPE_BIT;
		}

		Settings.System.putInt(mContext.getContentResolver(),
				SYSTEM_FEATURE_SETTINGS_RING_WHEN_SILENT, ringerModeStreamTypes);
	}

	@Override
	public void previewSettings(MediaSettings mediaSettings) throws NoMediaEffectException {
		// A null argument is ignored. The stream type is written into the caller's own object, not
		// a clone.
		if (mediaSettings != null) {
			if (mConfigManager.isAllClockSilent()) {
				getVibrator().vibrate(new long[] { 0L, 800L, 0L, 800L, 0L, 800L }, -1);
				notifyPlayerStopped();
			} else {
				mediaSettings.setAudioStreamType(ALARM_STREAM_TYPE);
				playAlarm(mediaSettings);
			}
		}
	}

	@Override
	public void previewVolume(int percent) {
		MediaSettings settings = new MediaSettings();
		settings.setCresc(false);
		settings.setDuration(-1);
		settings.setSilentRing(true);
		settings.setVibrate(false);
		settings.setVolumeValue(percent);
		settings.setAudioStreamType(ALARM_STREAM_TYPE);
		settings.setRestoreVolume(true);
		settings.setRingtonePath(DefaultRingtoneUtils.getDefaultRingtone(mContext)[1]);

		playMusic(settings);
	}

	@Override
	public void previewStrikeTime(StrikePackage sp, StrikeTime time) throws SDCardUtils.SDCardNotFoundExcetpion, UnsupportPreviewException {
		// The file path comes from the package folder plus the hour and minute.
		String path = StrikeUtils.getZipStrikeRingPath(sp.getPath(), time.getHourOfDay(), time.getMinute());
		previewByVolume(sp.getType(), path, true, ALARM_STREAM_TYPE, true);
	}

	@Override
	public void previewStrikeLocale(StrikePackage sp) throws SDCardUtils.SDCardNotFoundExcetpion, UnsupportPreviewException {
		// Only type 2 gets a path, either the package preview sound or any time's file; type 0
		// plays the built-in sound, and type 1 is rejected downstream.
		if (sp != null) {
			String path = null;
			int type = sp.getType();
			if (type == 2) {
				if (sp.getPreviewSoundPath() == null) {
					path = StrikeUtils.getAnyTimeAsZipPreviewFile(sp.getPath());
				} else {
					path = sp.getPreviewSoundPath();
				}
			}
			previewByVolume(type, path, true, ALARM_STREAM_TYPE, true);
		}

	}

	@Override
	public void previewStrikeOnline(StrikePackage sp) throws SDCardUtils.SDCardNotFoundExcetpion, UnsupportPreviewException {
		// Only type 2 packages preview online; the URL is played with no fallback sound.
		if (sp.getType() == 2) {
			previewByVolume(sp.getType(), sp.getPreivewSoundUrl(), false, ALARM_STREAM_TYPE, true);
		}
	}

	/**
	 * Plays a strike preview with the strike media settings on the given stream.
	 * 
	 * @throws SDCardUtils.SDCardNotFoundExcetpion
	 */
	private void previewByVolume(int type, String path, boolean isPlayDefWhenErr, int streamType, boolean isRestoreVolume) 
	throws SDCardUtils.SDCardNotFoundExcetpion, UnsupportPreviewException {
		// Stops any current sound before deciding. Type 1 is rejected, type 0 plays the built-in
		// strike, and every other type needs an SD card, even for a URL.
		stop();

		if (type == 1) {
			throw new UnsupportPreviewException();
		} 

		MediaSettings ms = mMediaSettingsLogic.getStrikeMediaSettings().clone();
		ms.setAudioStreamType(streamType);
		ms.setRestoreVolume(isRestoreVolume);
		ms.setSilentRing(true);

		if (type == 0) {
			try {
				ms.setRingtonePath(ResourceUtil.getResourceUri(mContext, R.raw.zdclock_strike));
				playAlarm(ms);
			} catch (NoMediaEffectException e) {
				e.printStackTrace();
			}
		} else {
			if (SDCardUtils.exist()) {
				ms.setRingtonePath(path);

				if (isPlayDefWhenErr) {
					ms.setWhenErrorToPlay(R.raw.zdclock_strike);
				}

				try {
					playAlarm(ms);
				} catch (NoMediaEffectException e) {
					e.printStackTrace();
				}
			} else {
				throw new SDCardUtils.SDCardNotFoundExcetpion();
			}
		}
	}


	@Override
	public void pause() {
		// The pause flag lets stop() still release a paused player and lets resume() restart it.
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	@Override
	public void resume() {
		// Only a player paused through pause() is restarted.
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	@Override
	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		unregisterPhoneListener();
	}

	@Override
	public boolean isPaused() {
		return isPause;
	}
}
