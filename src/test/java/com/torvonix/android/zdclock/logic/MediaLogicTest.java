/*
 * Checks the media logic that LogicFactory hands out: record files and how they are listed, alarm
 * playback and what it does to the vibrator, telephony listener and stream volume, media settings
 * kept per template id, user phrases, and the alarm armed for the evening reminder. External
 * storage is marked as mounted before each test, and TestState.reset runs before and after each
 * one. Before each playback test, a MediaInfo is registered for the ringtone's data source, since
 * ShadowMediaPlayer needs known media before it can play a source, and a create listener collects
 * the players the logic makes, so the test can see whether they are playing.
 */
package com.torvonix.android.zdclock.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.MediaLogicImpl;
import com.torvonix.android.zdclock.logic.impl.exception.AlreadyExistException;
import com.torvonix.android.zdclock.logic.impl.exception.NoMediaEffectException;
import com.torvonix.android.zdclock.logic.impl.exception.TextTooLongException;
import com.torvonix.android.zdclock.model.MediaFile;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.UsrData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Ringtone files and recordings, alarm playback, settings per template, phrases, the evening reminder. */
@RunWith(RobolectricTestRunner.class)
public class MediaLogicTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    @Test
    public void recordingsAreNamedByTheirTimeAndListed() throws Exception {
        IMediaLogic media = LogicFactory.getMediaLogic(ctx);
        File rec = media.createRecordFile();
        // A record name is "Rec_", an eight-digit date, an underscore, a six-digit time and
        // ".amr".
        assertTrue(rec.getName(), rec.getName().matches("Rec_\\d{8}_\\d{6}\\.amr"));
        // The file is returned without being made: it lies under zdclock/record, and createNewFile
        // makes it here for the first time.
        assertTrue(rec.getParent().endsWith("zdclock/record") && rec.createNewFile());
        // A second name of the same form makes the listing expect two entries.
        assertTrue(new File(rec.getParent(), "Rec_20300101_080000.amr").createNewFile());
        // The file's type is judged from its path and comes out as a recording.
        assertEquals(MediaLogicImpl.RING_TYPE_RECORD, media.getFileType(rec.getPath()));

        final List<MediaFile> found = new ArrayList<MediaFile>();
        final boolean[] ended = new boolean[1];
        // The listener's callbacks reach the test through the main looper, so the loop below idles
        // it until onEnd has run.
        media.findListAsync(MediaLogicImpl.RING_TYPE_RECORD, new MediaLogicImpl.OnListUpdatedListener() {
            public void onStart() {
            }

            public void onUpdated(List<MediaFile> list) {
                found.addAll(list);
            }

            public void onEnd() {
                ended[0] = true;
            }
        });
        // Waits at most 100 rounds of 20 ms for the listing to end before counting.
        for (int i = 0; i < 100 && !ended[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, found.size());
    }

    @Test
    public void anAlarmRingsAndVibratesUnlessTheRingerIsSilentAndTheSettingCannotBeHeard() throws Exception {
        IMediaPlayLogic player = LogicFactory.getMediaPlayLogic(ctx);
        MediaSettings ms = LogicFactory.getMediaSettingsLogic(ctx).getNotNullMediaSettingsByTid(11);
        ms.setVibrate(true);
        // The ringtone is registered with a 30,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(ms.getRingtonePath())),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        final List<MediaPlayer> created = new ArrayList<MediaPlayer>();
        // Every player made from here on is recorded, so created.get(0) is the alarm's player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created.add(mediaPlayer));
        player.playAlarm(ms);
        assertTrue(created.get(0).isPlaying());
        assertTrue(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        player.stop();
        assertFalse(created.get(0).isPlaying());

        ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ms.setSilentRing(false);
        try {
            player.playAlarm(ms);
            fail("a setting nobody can hear was played");
        } catch (NoMediaEffectException expected) {
        }
    }

    @Test
    public void onlyASoundingPlayerListensForCallsAndARingingCallStopsIt() throws Exception {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        IMediaPlayLogic player = LogicFactory.getMediaPlayLogic(ctx);
        // No phone listener is registered before a player sounds.
        assertNull(phone.getListener());
        MediaSettings ms = LogicFactory.getMediaSettingsLogic(ctx).getNotNullMediaSettingsByTid(11);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(ms.getRingtonePath())),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        final List<MediaPlayer> created = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created.add(mediaPlayer));
        player.playAlarm(ms);
        // A ringing call stops the player, and the event flags then read LISTEN_NONE, so the
        // listener is removed again.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(created.get(0).isPlaying());
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
    }

    @Test
    public void stoppingAPausedAlarmPutsTheStreamVolumeBack() throws Exception {
        IMediaPlayLogic player = LogicFactory.getMediaPlayLogic(ctx);
        MediaSettings ms = LogicFactory.getMediaSettingsLogic(ctx).getNotNullMediaSettingsByTid(11);
        // A volume of 100 with crescendo off raises the stream to its maximum as soon as the alarm
        // starts.
        ms.setVolumeValue(100);
        ms.setCresc(false);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(ms.getRingtonePath())),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int stream = ms.getAudioStreamType();
        audio.setStreamVolume(stream, 2, 0);
        player.playAlarm(ms);
        assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
        player.pause();
        // Stopping after a pause puts back the volume of 2 that was set before playback.
        player.stop();
        assertEquals(2, audio.getStreamVolume(stream));
    }

    @Test
    public void settingsAreKeptPerTemplateAndUnknownTemplatesGetTheDefault() {
        IMediaSettingsLogic settings = LogicFactory.getMediaSettingsLogic(ctx);
        MediaSettings getUp = settings.getNotNullMediaSettingsByTid(11);
        getUp.setVolumeValue(35);
        getUp.setRingtonePath("/sdcard/music/birds.mp3");
        // With no name given, the saved ringtone name is taken from the path's file name,
        // "birds.mp3".
        getUp.setRingtoneName(null);
        assertTrue(settings.updateByTid(getUp));
        assertEquals(35, settings.getNotNullMediaSettingsByTid(11).getVolumeValue());
        assertEquals("birds.mp3", settings.getNotNullMediaSettingsByTid(11).getRingtoneName());

        // Template 4 has no settings of its own, so it gets the default ringtone path, with its
        // own tid set to 4.
        MediaSettings unknown = settings.getNotNullMediaSettingsByTid(4);
        assertEquals(4, unknown.getTid());
        assertEquals(settings.getDefaultSettings().getRingtonePath(), unknown.getRingtonePath());
    }

    @Test
    public void phrasesRefuseDuplicatesAndTextOverFortyCharacters() throws Exception {
        IUsrDataLogic phrases = LogicFactory.getUsrDataLogic(ctx);
        // The list may already hold phrases of type 17, so the checks count from this number.
        int before = phrases.getUsrDataList(17).size();
        assertTrue(phrases.add(new UsrData(17, "Water the plants", 0)));
        assertTrue(phrases.add(new UsrData(17, "Feed the cat", 0)));
        assertEquals(before + 2, phrases.getUsrDataList(17).size());
        try {
            // The same text of the same type a second time throws AlreadyExistException.
            phrases.add(new UsrData(17, "Feed the cat", 0));
            fail();
        } catch (AlreadyExistException expected) {
        }
        try {
            // The text is 41 characters long, one past the limit, so it throws
            // TextTooLongException and nothing is added.
            phrases.add(new UsrData(17, "0123456789012345678901234567890123456789X", 0));
            fail();
        } catch (TextTooLongException expected) {
        }
        assertEquals(before + 2, phrases.getUsrDataList(17).size());
    }

    @Test
    public void theAddAReminderBroadcastIsArmedForHalfPastEight() {
        LogicFactory.getRemindAddLogic(ctx).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The armed broadcast carries the reminder action and the app's category.
        assertEquals("com.torvonix.android.zdclock.REMIND_ADD", intent.getAction());
        assertTrue(intent.hasCategory("com.torvonix.android.zdclock.CATEGORY"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The trigger is 20:30 local time, later than now and no more than 24 hours away, so it is
        // the next half past eight.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertFalse(alarm.triggerAtTime > System.currentTimeMillis() + 86400000L);
    }
}
