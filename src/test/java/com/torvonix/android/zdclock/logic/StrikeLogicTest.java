/*
 * Tests the hourly chime, a template-22 clock whose data list holds the chosen hours as
 * millisecond offsets from midnight and which is armed like any other clock. It covers the default
 * hours after a data reset, installing, choosing and uninstalling chime zip packages on the
 * mounted card, and the rescan broadcast. It also checks that PlayStrikeService plays a lead-in
 * and then the package's file for the hour. The zip and download helpers build package files in
 * the app's cache directory.
 */
package com.torvonix.android.zdclock.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.GuidNotFoundException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.StrikeTime;
import com.torvonix.android.zdclock.service.PlayStrikeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The hourly chime (the template-22 clock and its settings) and chime packages on the card. */
@RunWith(RobolectricTestRunner.class)
public class StrikeLogicTest {
    /**
     * Hours are stored as multiples of this: for example, 7 × 3600000 = 25200000 for 07:00.
     */
    private static final long H = 3600000L;
    private Context ctx;
    private IStrikeLogic strike;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        // Packages are unpacked onto external storage, so the card is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        strike = LogicFactory.getStrikeLogic(ctx);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    @Test
    public void chosenHoursTurnTheChimeOnAndArmItsNextHour() throws Exception {
        assertFalse(strike.isEnabled());
        boolean[] defaults = strike.getHourOfDayStates();
        // The default hours include 8 and 18 but not 13 or 19, which matches the default list of 8
        // to 12 and 14 to 18 checked in the next test.
        assertTrue(defaults[8] && defaults[18] && !defaults[13] && !defaults[19]);

        boolean[] hours = new boolean[24];
        hours[7] = true;
        hours[22] = true;
        // After this call the stored clock's media settings report a silent ring.
        assertTrue(strike.enabled(hours, true));
        assertTrue(strike.isEnabled());
        Clock clock = strike.getStrikeClock();
        assertTrue(clock.getMediaSettings().isSilentRing());
        assertEquals(Arrays.asList(7 * H, 22 * H), clock.getDataList());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(clock.getNextAlarmTime());
        assertTrue(next.get(Calendar.HOUR_OF_DAY) == 7 || next.get(Calendar.HOUR_OF_DAY) == 22);
        // From 22:00 to 07:00 is 9 hours and from 07:00 to 22:00 is 15, so whichever hour comes
        // next is at most 15 hours away.
        assertTrue(clock.getNextAlarmTime() - System.currentTimeMillis() <= 15 * H);
        assertEquals(clock.getNextAlarmTime(), ClockLogicTest.armedAlarm(ctx));

        // the list the settings screen shows: 24 entries, morning and afternoon interleaved
        List<StrikeTime> times = strike.getStrikeTimeList();
        // Entry 2k is hour k and entry 2k+1 is hour k+12: index 14 is 07:00, which is chosen, and
        // index 15 is 19:00, which is not.
        assertEquals(24, times.size());
        assertEquals(7, times.get(14).getHourOfDay());
        assertTrue(times.get(14).isStrike());
        assertEquals(19, times.get(15).getHourOfDay());
        assertFalse(times.get(15).isStrike());

        // Turning the chime off also disables the stored clock.
        strike.setEnabled(false);
        assertFalse(strike.isEnabled());
        assertFalse(strike.getStrikeClock().isEnabled());
    }

    @Test
    public void afterADataInitTheChimeTurnsOnWithTheDefaultHours() throws Exception {
        LogicFactory.getClockLogic(ctx).resetAllData(); // the settings screen's data init
        // After the reset there is no chime clock at all. setEnabled(true) creates one with the
        // default hours, where 13:00 is skipped.
        assertNull(strike.getStrikeClock());
        strike.setEnabled(true);
        assertTrue(strike.isEnabled());
        assertEquals(Arrays.asList(8 * H, 9 * H, 10 * H, 11 * H, 12 * H, 14 * H, 15 * H, 16 * H, 17 * H, 18 * H),
                strike.getStrikeClock().getDataList());
    }

    /** A chime package zip with config.xml (guid given or not) and one strike file. */
    static File zip(String name, String guid) throws Exception {
        // Named after the package, so building the same name again overwrites the earlier zip.
        File zip = new File(ctx().getCacheDir(), name + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.xml"));
            // A null guid leaves out the id element, which is the case installPackage rejects with
            // GuidNotFoundException.
            out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><strike>" + (guid == null ? "" : "<id>" + guid + "</id>")
                    + "<name>" + name + "</name><author>Ann</author><version>1</version></strike>").getBytes("UTF-8"));
            // A three-byte placeholder that is not real audio. The media info provider in the
            // service test supplies its duration.
            out.putNextEntry(new ZipEntry("08_00.mp3"));
            out.write(new byte[] {1, 2, 3});
        }
        return zip;
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static StrikePackage download(String name, String guid) throws Exception {
        StrikePackage sp = new StrikePackage();
        // Only the type, name and zip path are set. The author and guid are read back from the
        // stored row after install, so they must come from config.xml.
        sp.setType(2);
        sp.setName(name);
        sp.setZipPath(zip(name, guid).getPath());
        return sp;
    }

    @Test
    public void aZipPackageIsInstalledChosenAndUninstalled() throws Exception {
        IStrikePackageLogic packages = LogicFactory.getStrikePackageLogic(ctx);
        StrikePackage birds = download("Birds", "guid-birds");
        assertTrue(packages.installPackage(birds));
        // Installing unpacks the zip into strikes/<package name>/ on the card.
        assertTrue(new File(SDCardUtils.getPath("/zdclock/strikes/Birds/08_00.mp3")).exists());
        StrikePackage stored = DAOFactory.getStrikePackageDAO(ctx).findByGuid("guid-birds");
        assertTrue(stored.isInstalled());
        assertEquals("Ann", stored.getAuthor());

        strike.setStrikePackage(stored);
        assertEquals("guid-birds", strike.getStrikePackage().getGuid());

        // Uninstalling removes both the database row and the unpacked folder.
        assertTrue(packages.unInstallPackage(stored));
        assertNull(DAOFactory.getStrikePackageDAO(ctx).findByGuid("guid-birds"));
        assertFalse(new File(SDCardUtils.getPath("/zdclock/strikes/Birds")).exists());
        // with its package gone the chime falls back to the built-in one
        assertEquals(0, strike.getStrikePackage().getType());

        // A package whose config.xml has no id element must not install.
        try {
            packages.installPackage(download("NoId", null));
            fail("a package without a guid was installed");
        } catch (GuidNotFoundException expected) {
        }
    }

    @Test
    public void theRescanBroadcastEntersUnpackedFolders() throws Exception {
        File dir = new File(SDCardUtils.getPath("/zdclock/strikes/Bells"));
        assertTrue(dir.mkdirs());
        // Unpacked directly, without installPackage, so only the rescan can add it to the
        // database.
        com.torvonix.android.common.ZipExtractor.unzip(zip("Bells", "guid-bells").getPath(), dir.getPath(), null);

        ctx.sendBroadcast(new Intent("com.torvonix.android.zdclock.RESCAN_STRIKE"));
        ShadowLooper.idleMainLooper();
        StrikePackage bells = DAOFactory.getStrikePackageDAO(ctx).findByGuid("guid-bells");
        assertTrue(bells.isInstalled());
        // The stored path ends with a slash.
        assertEquals(dir.getPath() + "/", bells.getPath());
    }

    @Test
    public void theStrikeServicePlaysTheLeadInThenTheChosenPackagesSoundForTheHour() throws Exception {
        assertTrue(LogicFactory.getStrikePackageLogic(ctx).installPackage(download("Birds", "guid-birds")));
        strike.setStrikePackage(DAOFactory.getStrikePackageDAO(ctx).findByGuid("guid-birds"));
        // The finally block sets the default TimeZone back to null, which makes Java fall back to
        // the system zone.
        TestState.setLocalTime(8, 0);
        try {
            boolean[] hours = new boolean[24];
            hours[8] = true;
            assertTrue(strike.enabled(hours, false));
            // Every data source reports a duration of 1000 ms, so the players can prepare and
            // play.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            final List<MediaPlayer> played = new ArrayList<MediaPlayer>();
            // Records each player in the order it is created.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));

            Intent start = new Intent(ctx, PlayStrikeService.class)
                    .putExtra("com.torvonix.android.zdclock.NextAlarmTime", System.currentTimeMillis());
            // The service is created and its start command is run directly, with start id 1.
            Robolectric.buildService(PlayStrikeService.class, start).create().startCommand(0, 1);
            assertEquals(1, played.size());
            assertTrue(played.get(0).isPlaying());
            // Completing the first sound makes the service create and start a second player with a
            // different data source.
            shadowOf(played.get(0)).invokeCompletionListener();
            assertEquals(2, played.size());
            // the package's 08_00 file, a file on the card (the lead-in is a raw resource)
            assertTrue(played.get(1).isPlaying());
            assertFalse(shadowOf(played.get(0)).getDataSource().equals(shadowOf(played.get(1)).getDataSource()));
        } finally {
            TimeZone.setDefault(null);
        }
    }
}
