/*
 * Plays alarm and chime sounds through one MediaPlayer, with optional vibration, a temporary
 * stream volume and timers that end playback. Requests arrive through addClock, addRingtoneClock,
 * the addTask methods or setRingTime. They become copied RingtoneSettings and reach playInfo,
 * which sets the volume, opens the sound and retries once with a fallback resource if opening
 * fails. The fields mPlayer, mAudioInfo, mSysVolumeIndex and mListeners are shared with the
 * listener classes. Completion, error and call-state callbacks and the PlayerHandler timer all
 * come back through startService or restoreVolume, which put the saved volume back and notify the
 * registered PlayerListeners.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.storage.SdcardNotFoundException;
import com.torvonix.android.common.storage.StorageUtils;
import com.torvonix.android.zdclock.logic.ClockController;
import com.torvonix.android.zdclock.logic.ClockList;
import com.torvonix.android.zdclock.logic.ResourceIds;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmConflictException;
import com.torvonix.android.zdclock.logic.impl.exception.NetworkException;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.model.TimeOfDay;
import com.torvonix.android.zdclock.settings.PreferenceStore;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.android.zdclock.util.ResourceUtil;
import com.torvonix.android.zdclock.util.SoundResources;
import com.torvonix.android.zdclock.util.VolumeFader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AlarmPlayer implements ClockController {

    private AudioManager audioManager;
    Context context;
    /**
     * Settings of the sound now playing. restoreVolume reads its stream type and restore flag, and
     * startService clears it.
     */
    private RingtoneSettings mAudioInfo;
    /**
     * Stream volume index applied for the current sound, also the target handed to the volume
     * fader. It is -1 when the settings keep the system volume.
     */
    private int mCurVolumeIndex;
    private Handler mHandler;
    private Vibrator mVibrator;
    private VolumeFader mVolumeController;
    /**
     * Stream volume saved before playback so restoreVolume can put it back; -1 means there is
     * nothing to restore.
     */
    private int mSysVolumeIndex;
    /**
     * Created on the first setListener call and read directly by PlayerHandler, so it stays null
     * until a listener is added.
     */
    List<PlayerListener> mListeners;
    /**
     * Package-visible because ErrorListener releases the player and clears this reference.
     */
    MediaPlayer mPlayer;
    /**
     * Set by stopService after pausing. isRunning returns it, and pauseService restarts the sound
     * only while it is set.
     */
    private boolean paused;
    private PreferenceStore settings;
    ClockList infoProvider;

    /**
     * The PlayerHandler is created on the calling thread, so construction needs a thread with a
     * Looper, and its delayed messages are handled there. The call-state listener stops any sound
     * as soon as a call rings or is active. Each new instance, including those made through
     * create, registers its own listener.
     */
    private AlarmPlayer(Context context) {
        mHandler = new PlayerHandler(this);
        this.context = context;
        settings = PreferenceStore.getInstance(context);
        infoProvider = AlarmClockManager.getInstance(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Clamps a 0–100 percentage and scales it to the stream's maximum index, rounding to nearest.
     * For volume 50 and a maximum of 15, 50 × 15 / 100 = 7.5 rounds to 8; a volume of 130 is
     * clamped to 100 first and gives 15.
     */
    private int toVolumeIndex(int volume, int stream) {
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 100) {
            volume = 100;
        }
        return Math.round(volume * audioManager.getStreamMaxVolume(stream) / 100F);
    }

    public static ClockController create(Context context) {
        return new AlarmPlayer(context);
    }

    /**
     * Stops whatever is playing, then starts the alarm for a strike type. Type 1 always ends in
     * AlarmConflictException, type 0 plays the default resource, and every other type needs an SD
     * card and plays url. The settings are a copy of the last clock item, forced onto the music
     * stream and marked to restore volume and to ring even in silent mode. A NetworkException from
     * addRingtoneClock is only printed.
     */
    private void playAlarm(int type, String url, boolean alarmForConflict) throws SdcardNotFoundException, AlarmConflictException {
        startService();
        if (type == 1) {
            throw new AlarmConflictException();
        }
        RingtoneSettings info = infoProvider.getLastItem().copy();
        info.useMusicStream();
        info.enableRestoreVolume();
        info.setSilentRing(true);
        if (type == 0) {
            try {
                info.setRingtonePath(ResourceUtil.getResourceUri(context, ResourceIds.iconDefault));
                addRingtoneClock(info);
            } catch (NetworkException e) {
                e.printStackTrace();
            }
        } else {
            if (!StorageUtils.isSdcardAvailable()) {
                throw new SdcardNotFoundException();
            }
            info.setRingtonePath(url);
            // With alarmForConflict, a url that fails to open falls back to the default resource
            // in playInfo.
            if (alarmForConflict)
                info.setWhenErrorToPlay(ResourceIds.iconDefault);
            try {
                addRingtoneClock(info);
            } catch (NetworkException e) {
                e.printStackTrace();
            }
        }
    }

    // plays every recorded strike file whose name ends with the hour and minute of the given time
    static void playTimeStrike(AlarmPlayer player, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        RingtoneSettings info = player.infoProvider.getLastItem();
        StrikeItem alarm = StrikeItem.fromUrl(info.getRingtonePath());
        // Only type 2 items are handled, their path being a directory of recorded files; any other
        // type, or a null from StrikeItem.fromUrl, does nothing.
        if ((alarm != null) && (alarm.getType() == 2)) {
            String path = alarm.getPath();
            String key = StrikePathUtil.buildRangeKey(hour, minute);
            File file = new File(path);
            if (file.exists()) {
                String[] names = file.list();
                if (names != null) {
                    for (String name : names) {
                        // Only the part of the name before the first dot is compared, so for a key
                        // K both "chimeK.mp3" and a dot-less "chimeK" match.
                        String[] parts = name.split("\\.");
                        if (parts[0].endsWith(key)) {
                            File file2 = new File(path, name);
                            if (file2.isFile()) {
                                RingtoneSettings newSettings = info.copy();
                                newSettings.setRingtonePath(file2.getPath());
                                newSettings.useMusicStream();
                                try {
                                    // Each match goes through addRingtoneClock, and playInfo stops
                                    // a sound still playing before starting the next, so a later
                                    // match replaces an earlier one that is still playing.
                                    player.addRingtoneClock(newSettings);
                                } catch (NetworkException ne) {
                                    ne.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when StrikePathUtil reports the package named by the item's path as installed. The
     * volume index comes from the last clock item's percentage via toVolumeIndex, and SDK version
     * 3 gets the StrikeIntentV3 form of the broadcast.
     */
    static void sendStrikeBroadcast(AlarmPlayer player, long time, StrikeItem item) {
        if (StrikePathUtil.isPackageInstalled(player.context, item.getPath())) {
            RingtoneSettings info = player.infoProvider.getLastItem();
            int index = player.toVolumeIndex(info.getVolume(), info.getAudioStreamType());
            if (DeviceInfo.getSdkVersion() == 3) {
                Log.i("ZDClock", "send strike broadcast...");
                player.context.sendBroadcast(new StrikeIntentV3(item, index, time));
            } else {
                player.context.sendBroadcast(new StrikeIntent(item, index, time));
            }
        }
    }

    /**
     * Sends the length MediaPlayer reports for a newly started sound to every listener; nothing
     * happens before setListener has been called.
     */
    private void dispatchDuration(long duration) {
        if (mListeners != null) {
            Log.i("ZDClock", "duration is " + duration);
            for (PlayerListener listener : mListeners)
                listener.onDuration(duration);
        }
    }

    /**
     * Fetches the system vibrator once. On later calls it first cancels any running pattern, so
     * the caller's new pattern replaces it rather than overlapping.
     */
    private Vibrator getVibrator() {
        if (mVibrator == null)
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        else
            mVibrator.cancel();
        return mVibrator;
    }

    /**
     * Called when a sound ends or is stopped, and by paths that skip playback, so listeners such
     * as StrikeListener can act after the sound.
     */
    final void notifyStop() {
        if (mListeners != null) {
            for (PlayerListener listener : mListeners)
                listener.onStop2();
        }
    }

    /**
     * Synchronized because completion and error callbacks call it, as do startService and
     * playInfo. When the settings do not ask for a restore, only the saved index is dropped and
     * mAudioInfo stays set. Otherwise the saved index is written back once, with no flags, and
     * both saved values are cleared, so a second call does nothing.
     */
    final synchronized void restoreVolume() {
        if (mAudioInfo != null) {
            Log.i("ZDClock", (new StringBuilder("reset audio info:")).append(mAudioInfo.toString()).toString());
            if (!mAudioInfo.isRestoreVolume()) {
                mSysVolumeIndex = -1;
            } else {
                if (mSysVolumeIndex >= 0) {
                    Log.i("ZDClock", (new StringBuilder("reset volume=")).append(mSysVolumeIndex).append(", type=").append(mAudioInfo.getAudioStreamType()).toString());
                    audioManager.setStreamVolume(mAudioInfo.getAudioStreamType(), mSysVolumeIndex, 0);
                    mSysVolumeIndex = -1;
                }
                mAudioInfo = null;
            }
        }
    }

    /**
     * True for any ringer mode except 0, so mode 1 also counts as on.
     */
    private boolean isRingerOn() {
        return audioManager.getRingerMode() != 0;
    }

    /**
     * Does nothing for a null clock or one without details. While settings.isGuideShown() is true,
     * the sound is replaced by three 800 ms pulses played once (repeat index -1) and an immediate
     * stop notice. Otherwise a copy of the clock's settings plays on the music stream, with the
     * strike resource as its fallback.
     */
    @Override
    public final void addClock(AlarmClock paramAlarmClock) throws NetworkException {
        if ((paramAlarmClock != null) && (paramAlarmClock.getAlarmDetail() != null)) {
            if (settings.isGuideShown()) {
                getVibrator().vibrate(new long[]{0L, 800L, 0L, 800L, 0L, 800L}, -1);
                notifyStop();
            } else {
                RingtoneSettings info = paramAlarmClock.getAlarmDetail();
                if (info == null) {
                    ClockList manager = this.infoProvider;
                    info = manager.getClockAt(paramAlarmClock.getTemplateId());
                }
                info = info.copy();
                info.setWhenErrorToPlay(ResourceIds.iconStrike);
                info.useMusicStream();
                addRingtoneClock(info);
            }
        }
    }

    /**
     * Starts one sound with its vibration and end timer. A null argument becomes the first clock
     * item, and the argument object itself is marked to restore volume. When a call is in progress
     * nothing plays: listeners are told the sound stopped, after an optional short buzz.
     */
    @Override
    public final void addRingtoneClock(RingtoneSettings paramRingtoneSettings) throws NetworkException {
        if (paramRingtoneSettings == null)
            paramRingtoneSettings = infoProvider.getFirstItem();
        paramRingtoneSettings.enableRestoreVolume();
        // When isStopped is false (ringer mode 0 or 1) and the settings may not ring in silent
        // mode, this throws unless the ringer is on (mode 1) and vibration is enabled. In that
        // passing case the alarm only vibrates, because playInfo then declines to play.
        if (!paramRingtoneSettings.isSilentRing() && !isStopped()
                && (isRingerOn() && !paramRingtoneSettings.isVibrate() || !isRingerOn()))
            throw new NetworkException();
        if (!PhoneStateUtil.isInCall(this.context)) {
            boolean vibrating;
            if (!paramRingtoneSettings.isVibrate()) {
                vibrating = false;
            } else if (!paramRingtoneSettings.isSilentRing() && !isRingerOn()) {
                vibrating = false;
            } else {
                // Repeat index 0 loops the pattern until startService or getVibrator cancels it.
                getVibrator().vibrate(new long[]{800L, 800L, 800L, 800L, 800L}, 0);
                vibrating = true;
            }
            long l2;
            // A vibration-only alarm lasts its configured duration, or 2000 ms when the duration
            // is -1.
            if (vibrating) {
                l2 = paramRingtoneSettings.getDuration();
                if (l2 == -1L) {
                    l2 = 2000L;
                }
            } else {
                l2 = 0L;
            }
            boolean silentRing = paramRingtoneSettings.isSilentRing();
            ContentResolver resolver = this.context.getContentResolver();
            int i = Settings.System.getInt(resolver, "mode_ringer_streams_affected", 0);
            // bit 0x10 is the alarm stream: it is kept out of the ringer mode when the alarm rings in silent mode
            if (silentRing) {
                i &= 0xFFFFFFEF;
            } else {
                i |= 0x10;
            }
            ContentResolver resolver2 = this.context.getContentResolver();
            Settings.System.putInt(resolver2, "mode_ringer_streams_affected", i);
            // When playInfo reports an attempt, the configured duration takes over, and -1 means
            // the sound's own length. For example, a 5000 ms file sets the timer to 5000 ms.
            if (playInfo(paramRingtoneSettings)) {
                l2 = paramRingtoneSettings.getDuration();
                if (mPlayer != null && l2 == -1L) {
                    l2 = mPlayer.getDuration();
                }
            }
            // Message 0 stops playback after l2 ms. With l2 = 0, meaning neither vibration nor a
            // timed sound, message 1 stops it after one hour (3600000 ms) and reports a timeout. A
            // negative l2 schedules neither message.
            if (l2 > 0L) {
                mHandler.sendEmptyMessageDelayed(0, l2);
            }
            if (l2 == 0L) {
                mHandler.sendEmptyMessageDelayed(1, 3600000L);
            }
        } else {
            // Three-entry pattern played once: no delay, a 50 ms buzz, then 100 ms off.
            if (this.settings.isRecommendEnabled()) {
                getVibrator().vibrate(new long[]{0L, 50L, 100L}, -1);
            }
            notifyStop();
        }
    }

    /**
     * Type 2 items play their summary path, or, when the summary is null, the time configuration
     * path StrikePathUtil finds under the item's path. Other types pass a null url, which
     * playAlarm uses only for types other than 0 and 1. A null item does nothing.
     */
    @Override
    public final void addTask(StrikeItem paramStrikeItem) throws SdcardNotFoundException, AlarmConflictException {
        String url;
        if (paramStrikeItem != null) {
            int type = paramStrikeItem.getType();
            if (type != 2) {
                url = null;
            } else {
                url = paramStrikeItem.getSummary();
                if (url == null)
                    url = StrikePathUtil.findTimeConfigPath(paramStrikeItem.getPath());
            }
            playAlarm(type, url, true);
        }
    }

    /**
     * Picks the first entry in the item's directory whose name contains the key for the given hour
     * and minute, and plays it with the default fallback. If the path is null, missing or has no
     * match, a null path goes on to playAlarm. Unlike playTimeStrike, the key may appear anywhere
     * in the name, and listing order decides which of several matches is used.
     */
    @Override
    public final void addTaskWithOption(StrikeItem paramStrikeItem, TimeOfDay paramTimeOfDay) throws SdcardNotFoundException, AlarmConflictException {
        String url = paramStrikeItem.getPath();
        String timeOfDay = null;
        int hour = paramTimeOfDay.getHour();
        int minute = paramTimeOfDay.getMinute();
        if (url != null) {
            File localFile = new File(url);
            if (localFile.exists()) {
                String[] arrayOfString = localFile.list();
                if (arrayOfString != null) {
                    String playerString = StrikePathUtil.buildRangeKey(hour, minute);
                    for (String str1 : arrayOfString) {
                        if (str1.indexOf(playerString) >= 0) {
                            timeOfDay = (new StringBuilder()).append(url).append(File.separator).append(str1).toString();
                            break;
                        }
                    }
                }
            }
        }
        playAlarm(paramStrikeItem.getType(), timeOfDay, true);
    }

    /**
     * Listeners are only ever added here, so one listener added twice is notified twice.
     */
    @Override
    public final void setListener(PlayerListener paramPlayerListener) {
        if (mListeners == null)
            mListeners = new ArrayList();
        mListeners.add(paramPlayerListener);
    }

    /**
     * Restarts a player that stopService paused and clears the flag; with no player, or no pause,
     * it does nothing.
     */
    @Override
    public final void pauseService() {
        if (mPlayer != null && paused) {
            mPlayer.start();
            paused = false;
        }
    }

    /**
     * Only type 2 items play, using their extra value as the path and no fallback sound.
     */
    @Override
    public final void removeTask(StrikeItem paramStrikeItem) throws SdcardNotFoundException, AlarmConflictException {
        if (paramStrikeItem.getType() == 2)
            playAlarm(paramStrikeItem.getType(), paramStrikeItem.getExtra(), false);
    }

    /**
     * Releases the player without cancelling timers or vibration, restoring volume or notifying
     * listeners.
     */
    @Override
    public final void resumeService() {
        if (this.mPlayer != null) {
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    /**
     * Runs only when ChimeManager repeat is on, the guide flag is off and no call is active, and
     * only when the minute field (12) is zero for both the given time and now. A wake lock held
     * for at most 30 s covers a second controller that plays the default sound. StrikeListener is
     * registered on that controller, so when its sound stops the strike for paramLong plays
     * through this player.
     */
    @Override
    public final void setRingTime(long paramLong) {
        if ((ChimeManager.getInstance(this.context).isRepeat()) && (!PreferenceStore.getInstance(this.context).isGuideShown()) && (!PhoneStateUtil.isInCall(this.context))) {
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(paramLong);
            if ((localCalendar.get(12) == 0) && (Calendar.getInstance().get(12) == 0)) {
                PowerManager localPowerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
                localPowerManager.newWakeLock(805306369, "ZDClock").acquire(30000L);
                RingtoneSettings localRingtoneSetting = this.infoProvider.getLastItem();
                StrikeItem localStrikeItem = StrikeLogicImpl.getInstance(this.context).findTaskByName(localRingtoneSetting.getRingtonePath());
                if (localStrikeItem != null) {
                    StrikeListener localStrikeListener = new StrikeListener(this, localRingtoneSetting, localStrikeItem, paramLong);
                    try {
                        ClockController localClockController = create(this.context);
                        localClockController.setListener(localStrikeListener);
                        RingtoneSettings localRingtoneSetting2 = localRingtoneSetting.copy();
                        Log.i("ZDClock", localRingtoneSetting2.toString());
                        localRingtoneSetting2.setRingtonePath(ResourceUtil.getResourceUri(this.context, ResourceIds.iconDefault));
                        localRingtoneSetting2.useMusicStream();
                        // If addRingtoneClock refuses under the current ringer mode, only a log
                        // line is written and no strike follows.
                        localClockController.addRingtoneClock(localRingtoneSetting2);
                    } catch (NetworkException localNetworkException) {
                        Log.i("ZDClock", "strike setting is no effect");
                    }
                }
            }
        }
    }

    /**
     * Plays the second entry from SoundResources at the given volume percentage, on the music
     * stream, even in silent mode. Duration -1 disables looping and no end timer is set, so the
     * sound runs until it completes or is stopped.
     */
    @Override
    public final void setSnoozeMinutes(int paramInt) {
        RingtoneSettings localRingtoneSetting = new RingtoneSettings();
        localRingtoneSetting.setCresc(false);
        localRingtoneSetting.setDuration(-1L);
        localRingtoneSetting.setSilentRing(true);
        localRingtoneSetting.setVibrate(false);
        localRingtoneSetting.setVolume(paramInt);
        localRingtoneSetting.useMusicStream();
        localRingtoneSetting.enableRestoreVolume();
        localRingtoneSetting.setRingtonePath(SoundResources.getAlarmSoundInfo(this.context)[1]);
        playInfo(localRingtoneSetting);
    }

    /**
     * Stops sound, volume fader and vibration and resets state; listeners hear onStop2 only if the
     * vibrator exists or a playing or paused sound was stopped.
     */
    @Override
    public final void startService() {
        boolean bool1 = true;
        // Both timer messages are removed first so a pending timer cannot stop a sound started
        // later.
        this.mHandler.removeMessages(0);
        this.mHandler.removeMessages(1);
        boolean bool2;
        if (this.mPlayer != null && (this.mPlayer.isPlaying() || this.paused)) {
            try {
                this.mPlayer.stop();
                this.mPlayer.release();
                this.mPlayer = null;
                restoreVolume();
                if (this.mVolumeController != null) {
                    this.mVolumeController.cancel();
                    this.mVolumeController = null;
                }
                bool2 = true;
            } catch (IllegalStateException localIllegalStateException) {
                bool2 = false;
            }
        } else {
            bool2 = false;
        }
        if (this.mVibrator != null) {
            this.mVibrator.cancel();
        } else {
            bool1 = bool2;
        }
        if (bool1) {
            notifyStop();
        }
        this.paused = false;
        this.mAudioInfo = null;
    }

    /**
     * Pauses without releasing, so pauseService can resume from the same position.
     */
    @Override
    public final void stopService() {
        if (this.mPlayer != null) {
            this.mPlayer.pause();
            this.paused = true;
        }
    }

    /**
     * Reports only the paused flag, not whether sound is playing.
     */
    @Override
    public final boolean isRunning() {
        return this.paused;
    }

    @Override
    public final boolean isPlaying() {
        if (this.mPlayer == null)
            return false;
        return this.mPlayer.isPlaying();
    }

    /**
     * True only when the ringer mode is neither 0 nor 1. playInfo and addRingtoneClock treat only
     * this case as leave to play settings not marked silent-ring.
     */
    @Override
    public final boolean isStopped() {
        int i = audioManager.getRingerMode();
        return i != 0 && 1 != i;
    }

    /**
     * Returns true once a sound started or no fallback is left. It returns false for null
     * settings, or when the ringer mode blocks settings not marked silent-ring. The loop runs at
     * most twice, because the retry copy has its fallback cleared to 0. Example: a path that fails
     * to open with fallback R restores the volume, and the second pass plays R; if R also fails,
     * the loop still ends with true.
     */
    private boolean playInfo(RingtoneSettings paramRingtoneSettings) {
        boolean bool = false;
        while (paramRingtoneSettings != null) {
            // Stops the sound already playing, which also notifies listeners, before replacing it.
            if ((this.mPlayer != null) && (this.mPlayer.isPlaying()))
                startService();
            if (!isStopped() && !paramRingtoneSettings.isSilentRing())
                break;
            Log.i("ZDClock", "alarmStreamType=" + paramRingtoneSettings.getAudioStreamType());
            // Stored before the volume changes, so restoreVolume knows which stream to reset even
            // if opening fails.
            this.mAudioInfo = paramRingtoneSettings;
            if (this.mPlayer != null)
                this.mPlayer.release();
            this.mPlayer = new MediaPlayer();
            this.mPlayer.setOnCompletionListener(new CompletionListener(this));
            int i = paramRingtoneSettings.getVolume();
            int j = paramRingtoneSettings.getAudioStreamType();
            // Volume -1 leaves the stream volume alone and saves nothing to restore. Otherwise the
            // current index is saved and the stream is set to the index for the percentage.
            if (-1 == i) {
                this.mSysVolumeIndex = -1;
                this.mCurVolumeIndex = this.mSysVolumeIndex;
            } else {
                this.mSysVolumeIndex = audioManager.getStreamVolume(j);
                this.mCurVolumeIndex = toVolumeIndex(i, j);
                audioManager.setStreamVolume(j, this.mCurVolumeIndex, 0);
                Log.i("ZDClock", "mSysVolumeIndex=" + this.mSysVolumeIndex + ",mCurVolumeIndex=" + this.mCurVolumeIndex);
            }
            // A fader left from an earlier sound gets the new target index before it is restarted.
            if (this.mVolumeController != null)
                this.mVolumeController.setMaxSteps(this.mCurVolumeIndex);
            this.mPlayer.reset();
            this.mPlayer.setAudioStreamType(paramRingtoneSettings.getAudioStreamType());
            this.mPlayer.setOnErrorListener(new ErrorListener(this));
            int k;
            try {
                String url = paramRingtoneSettings.getRingtonePath();
                if (PhoneStateUtil.isNotEmpty(url)) {
                    MediaPlayer mediaPlayer = this.mPlayer;
                    Log.i("ZDClock", url);
                    File file = new File(url);
                    // Existing files are opened through a file descriptor; MediaPlayer leaves
                    // closing it to the caller once setDataSource returns. Any other string is
                    // parsed as a URI, such as a resource or content URI.
                    if (file.exists()) {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            mediaPlayer.setDataSource(fis.getFD());
                        } finally {
                            if (fis != null)
                                fis.close();
                        }
                    } else {
                        mediaPlayer.setDataSource(this.context, Uri.parse(url));
                    }
                    if (this.mPlayer != null) {
                        this.mPlayer.prepare();
                        // A fixed duration loops the sound until the handler timer stops it; -1
                        // plays it once, so CompletionListener ends it.
                        boolean flag = -1L != paramRingtoneSettings.getDuration();
                        this.mPlayer.setLooping(flag);
                        if ((paramRingtoneSettings != null) && (paramRingtoneSettings.isCresc())) {
                            if (this.mVolumeController == null)
                                this.mVolumeController = new VolumeFader(audioManager, paramRingtoneSettings.getAudioStreamType());
                            this.mVolumeController.start2(this.mCurVolumeIndex);
                        }
                        this.mPlayer.start();
                        dispatchDuration(this.mPlayer.getDuration());
                    }
                    // An empty path counts as a failure, as does any exception from opening,
                    // preparing or starting.
                    k = 1;
                } else {
                    k = 0;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                k = 0;
            }
            // Success, or a failure with no fallback (value <= 0), ends the loop with true.
            if ((k != 0) || (paramRingtoneSettings.getWhenErrorToPlay() <= 0)) {
                bool = true;
                break;
            }
            // playback failed: retry with the fallback sound resource
            restoreVolume();
            paramRingtoneSettings = paramRingtoneSettings.copy();
            Context localContext = this.context;
            int m = paramRingtoneSettings.getWhenErrorToPlay();
            String str = ResourceUtil.getResourceUri(localContext, m);
            paramRingtoneSettings.setRingtonePath(str);
            paramRingtoneSettings.setWhenErrorToPlay(0);
        }
        return bool;
    }
}
