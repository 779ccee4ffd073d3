/*
 * Holds how an alarm ringtone is played: which tone, at what volume, for how long, with crescendo,
 * vibration and silent-ring switches, an audio stream type and a restore-volume switch.
 * isSameSettings compares two settings and copy (also behind clone) makes a detached duplicate;
 * each works over its own subset of fields, given at the method.
 */
package com.torvonix.android.zdclock.model;

import android.media.AudioManager;

import java.io.Serializable;

public final class RingtoneSettings implements Serializable {

    private int tid;

    private boolean cresc;

    private boolean vibrate;

    private boolean silentRing;

    private long duration;

    private String ringtoneName;

    private String ringtonePath;

    private int volume;

    private long timestamp;

    private int whenErrorToPlay;

    private int audioStreamType;

    private boolean restoreVolume;

    /**
     * The no-argument constructor leaves volume at 0 and every other field at its default; only
     * the seven-argument constructor starts volume at 80.
     */
    public RingtoneSettings() {
    }

    public RingtoneSettings(int tid, boolean cresc, boolean vibrate, boolean silentRing, long duration, String ringtoneName, String ringtonePath) {
        this.volume = 80;
        this.tid = tid;
        this.cresc = cresc;
        this.vibrate = vibrate;
        this.silentRing = silentRing;
        this.duration = duration;
        this.ringtoneName = ringtoneName;
        this.ringtonePath = ringtonePath;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setRingtonePath(String ringtonePath) {
        this.ringtonePath = ringtonePath;
    }

    public final void setCresc(boolean cresc) {
        this.cresc = cresc;
    }

    /**
     * Compares duration, crescendo, silent ring, vibrate, volume and ringtone path, with two null
     * paths counting as equal. tid, name, timestamp, whenErrorToPlay, audio stream type and
     * restore-volume are ignored, so settings that differ only in those still match. A null
     * argument returns false.
     */
    public final boolean isSameSettings(RingtoneSettings settings) {
        if (settings != null) {
            if (duration == settings.duration
                    && cresc == settings.cresc
                    && silentRing == settings.silentRing
                    && vibrate == settings.vibrate
                    && volume == settings.volume) {
                return ringtonePath != null
                        ? ringtonePath.equals(settings.ringtonePath)
                        : settings.ringtonePath == null;
            }
        }
        return false;
    }

    public final int getVolume() {
        return volume;
    }

    public final void setTid(int tid) {
        this.tid = tid;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public final void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public final int getTid() {
        return tid;
    }

    public final void setWhenErrorToPlay(int whenErrorToPlay) {
        this.whenErrorToPlay = whenErrorToPlay;
    }

    public final void setSilentRing(boolean silentRing) {
        this.silentRing = silentRing;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
    
    public final boolean isCresc() {
        return cresc;
    }

    public final boolean isVibrate() {
        return vibrate;
    }

    public final long getDuration() {
        return duration;
    }

    public final boolean isSilentRing() {
        return silentRing;
    }

    public final String getRingtonePath() {
        return ringtonePath;
    }

    public final String getRingtoneName() {
        return ringtoneName;
    }

    public final RingtoneSettings copy() {
        // Copies every field except audioStreamType and restoreVolume, which stay 0 and false on
        // the copy; call useMusicStream or enableRestoreVolume on the copy to carry them over. The
        // strings are shared references, not duplicated.
        RingtoneSettings settings = new RingtoneSettings();
        if (this != null) {
            settings.duration = duration;
            settings.timestamp = timestamp;
            settings.cresc = cresc;
            settings.silentRing = silentRing;
            settings.vibrate = vibrate;
            settings.tid = tid;
            settings.volume = volume;
            settings.ringtonePath = ringtonePath;
            settings.ringtoneName = ringtoneName;
            settings.whenErrorToPlay = whenErrorToPlay;
        }
        return settings;
    }
    
    public final int getWhenErrorToPlay() {
        return whenErrorToPlay;
    }
    
    public final int getAudioStreamType() {
        return audioStreamType;
    }
    
    /**
     * Sets the stream type to AudioManager.STREAM_ALARM; until this is called, audioStreamType
     * stays 0.
     */
    public final void useMusicStream() {
        audioStreamType = AudioManager.STREAM_ALARM;
    }
    
    public final boolean isRestoreVolume() {
        return restoreVolume;
    }
    
    /**
     * Nothing on this class sets restoreVolume back to false once enabled.
     */
    public final void enableRestoreVolume() {
        restoreVolume = true;
    }
    
    @Override
    public final String toString() {
        return "ringtoneName=" + ringtoneName + ",ringtonePath=" + ringtonePath
                + ",volumeValue=" + volume + ",tid=" + tid 
                + "isCresc=" + cresc + ",isVibrate=" + vibrate 
                + ",duration=" + duration + ",isSilentRing=" + silentRing 
                + ",whenErrorToPlay=" + whenErrorToPlay 
                + ",audioStreamType=" + audioStreamType 
                + ",isRestoreVolume=" 
                +  restoreVolume;
    }
}
