/*
 * Runs the DAOs against a real zdclock.db under Robolectric. It covers first creation with the
 * seeded rows, saves, finds, updates and soft deletes of clocks, round trips in the other tables,
 * default titles, and upgrades from hand-written databases of versions 34 and 35. DAOFactory's
 * DAOs share one database through the process-wide SQLiteManager, so TestState.reset runs before
 * and after each test; without it a test would reuse the previous test's open database. The
 * upgrade tests write the old file first and only then ask DAOFactory for a DAO, and that request
 * opens the file and runs the upgrade.
 */
package com.torvonix.android.zdclock.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.ExtraInfoDAOImpl;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.dao.patcher.TitlePacherUtils;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.TorvoNixAD;
import com.torvonix.android.zdclock.model.UserFavSettings;
import com.torvonix.android.zdclock.model.UsrData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** zdclock.db: creation with its seeded rows, the DAOs' reads and writes, and upgrades. */
@RunWith(RobolectricTestRunner.class)
public class DAOFactoryTest {

    private Context ctx;

    /** SQLiteManager and the logic objects live per process; each test gets fresh ones on its own files. */
    public static void resetDatabaseManager() throws Exception {
        com.torvonix.android.zdclock.TestState.reset();
    }

    @Before
    public void setUp() throws Exception {
        resetDatabaseManager();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        resetDatabaseManager();
    }

    /**
     * Only uid, tid, title, enabled and next alarm time are set. The id stays 0, so save must
     * either insert the clock or match it by uid.
     */
    static Clock clock(String uid, int tid, String title, long nextAlarm) {
        Clock c = new Clock();
        c.setUid(uid);
        c.setTid(tid);
        c.setTitle(title);
        c.setEnabled(true);
        c.setNextAlarmTime(nextAlarm);
        return c;
    }

    @Test
    public void firstOpenCreatesVersion36WithTheSeededRows() {
        // Asking for any DAO opens or creates the database, so this call alone runs the create
        // path.
        SQLiteDatabase db = DAOFactory.getClockDAO(ctx).getDatabase();
        assertEquals(36, db.getVersion());
        assertTrue(db.getPath().endsWith("/zdclock.db"));
        Set<String> tables = new HashSet<String>();
        // sqlite_master lists each table once; collecting the names into a Set lets the check
        // ignore order and any extra tables.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertTrue(tables.containsAll(Arrays.asList("clock", "history", "extra_info", "text_cache",
                "usr_data", "media_settings", "lastuse_template", "user_fav_settings",
                "strike_package", "torvonix_ad")));
        assertFalse(tables.contains("expire_clock"));

        // usr_data: every default phrase of the 24 types, resource items before object items
        IUsrDataDAO usr = DAOFactory.getUsrDataDAO(ctx);
        int expected = 0;
        // Each type's expected count is its resource list plus its object list, with null counted
        // as zero, taken from the DAO's own default lists. The total fails only if rows are
        // missing or extra.
        for (int type : new int[] {2, 6, 1, 0, 7, 23, 19, 20, 21, 11, 5, 14, 4, 17, 10, 9, 16, 8,
                13, 3, 26, 27, 28, 29}) {
            String[] res = usr.getDefaultResourceList(type);
            String[] obj = usr.getDefaultObjectList(type);
            expected += res.length + (obj == null ? 0 : obj.length);
        }
        assertEquals(expected, usr.countAll());
        List<UsrData> birthday = usr.findList(1);
        // The first birthday row is a resource item (category 0) and the last an object item
        // (category 1), which confirms the resource-first order.
        assertEquals("Mom", birthday.get(0).getValue());
        assertEquals(0, birthday.get(0).getCategory());
        assertEquals(1, birthday.get(birthday.size() - 1).getCategory());

        // media_settings: the six default ringtone settings
        IMediaSettingsDAO ms = DAOFactory.getMediaSettingsDAO(ctx);
        assertEquals(6, ms.countAll());
        // Each of the six seeded tids must have a row; the name check on 28 ties one row to its
        // content.
        for (int tid : new int[] {-1, 16, 22, 28, 11, 29}) {
            assertNotNull("tid " + tid, ms.findByTid(tid));
        }
        assertEquals("Drink water", ms.findByTid(28).getRingtoneName());

        // strike_package: the built-in package and the two chime apps, not installed
        IStrikePackageDAO sp = DAOFactory.getStrikePackageDAO(ctx);
        assertEquals(3, sp.countAll());
        // The package found by guid is marked installed; the chime app found by package path and
        // type 1 is not.
        assertTrue(sp.findByGuid("79db82a3-b36f-11e1-8cf3-3c0754212410").isInstalled());
        assertFalse(sp.findByPath("com.torvonix.android.zdclockstrike.sweet", 1).isInstalled());
    }

    @Test
    public void clocksAreSavedFoundUpdatedAndSoftDeleted() {
        IClockDAO dao = DAOFactory.getClockDAO(ctx);
        long now = System.currentTimeMillis();
        Clock getUp = clock("uid-a", 11, "Get up", now + 3600000L);
        Clock dentist = clock("uid-b", 17, "Dentist", now + 7200000L);
        // save fills each clock's id, which the ExtraInfo below refers to, and sets the
        // data-changed flag.
        assertTrue(dao.save(getUp));
        assertTrue(dao.save(dentist));
        assertTrue(ClockDAOImpl.isDataChanged(ctx));

        ExtraInfo bg = new ExtraInfo();
        bg.setClockId(getUp.getId());
        bg.setType(10);
        bg.setValue("http://img.example/bg.png");
        assertTrue(DAOFactory.getExtraInfoDAO(ctx).save(bg));

        // A find by uid also loads the clock's extra info, so the background url comes back in its
        // list.
        Clock found = dao.find("uid-a");
        assertEquals(getUp.getId(), found.getId());
        assertEquals("http://img.example/bg.png", found.getExtraInfoList().get(0).getValue());

        // a save under a uid already stored updates that row
        found.setTitle("Rise");
        assertTrue(dao.save(found));
        assertEquals(2, dao.countAll());
        assertEquals("Rise", dao.find(getUp.getId()).getTitle());

        // The flag is cleared here so the next check shows that delete sets it again.
        ClockDAOImpl.setDataChanged(ctx, false);
        assertTrue(dao.delete("uid-b"));
        assertTrue(ClockDAOImpl.isDataChanged(ctx));
        // The delete is soft: find and findAll skip the row, findAllIncludeDelete still counts it,
        // and isExist for its tid turns false.
        assertNull(dao.find(dentist.getId()));
        assertEquals(1, dao.findAll().size());
        assertEquals(2, dao.findAllIncludeDelete().size());
        assertFalse(dao.isExist(17));
        // The cursor holds only the one live clock of tid 11, and the caller must close it.
        Cursor c = dao.findListByTid(11);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void aSavedClockWithoutAnIdUpdatesTheStoredClockOfTheSameUid() {
        IClockDAO dao = DAOFactory.getClockDAO(ctx);
        long next = System.currentTimeMillis() + 3600000L;
        assertTrue(dao.save(clock("uid-a", 11, "Get up", next)));
        // as the sync server gives it: the same uid, id 0
        assertTrue(dao.save(clock("uid-a", 11, "Rise", next)));
        // The second save matched the stored row by uid, so one row remains and it carries the new
        // title.
        assertEquals(1, dao.countAll());
        assertEquals("Rise", dao.find("uid-a").getTitle());
    }

    @Test
    public void theOtherTablesKeepWhatIsWritten() {
        HistoryClock h = new HistoryClock();
        h.setTid(11);
        h.setClockId(5);
        h.setTitle("Get up");
        IHistoryClockDAO history = DAOFactory.getHistoryClockDAO(ctx);
        assertTrue(history.save(h));
        assertEquals(5, history.findByTid(11).getClockId());
        // delete uses the id that save filled into h; afterwards the tid lookup returns null.
        assertTrue(history.delete(h.getId()));
        assertNull(history.findByTid(11));

        IUsrDataDAO usr = DAOFactory.getUsrDataDAO(ctx);
        assertTrue(usr.save(new UsrData(17, "Water the plants", 0)));
        // isExist takes type then value, while delete takes value then type.
        assertTrue(usr.isExist(17, "Water the plants"));
        assertTrue(usr.delete("Water the plants", 17));
        assertFalse(usr.isExist(17, "Water the plants"));

        IMediaSettingsDAO ms = DAOFactory.getMediaSettingsDAO(ctx);
        MediaSettings getUp = ms.findByTid(11);
        getUp.setVolumeValue(30);
        getUp.setRingtonePath("/sdcard/ring.mp3");
        // updateByTemplateType writes to the row that holds the settings' tid, here the seeded tid
        // 11 row.
        assertTrue(ms.updateByTemplateType(getUp));
        assertEquals(30, ms.findByTid(11).getVolumeValue());
        assertEquals("/sdcard/ring.mp3", ms.findByTid(11).getRingtonePath());

        IStrikePackageDAO sp = DAOFactory.getStrikePackageDAO(ctx);
        StrikePackage pkg = new StrikePackage();
        pkg.setGuid("guid-1");
        pkg.setName("Birds");
        pkg.setType(3);
        assertTrue(sp.save(pkg));
        // updateById needs the stored id, so the package is read back before it is renamed.
        StrikePackage stored = sp.findByGuid("guid-1");
        stored.setName("Forest birds");
        assertTrue(sp.updateById(stored));
        assertEquals("Forest birds", sp.findByGuid("guid-1").getName());
        assertTrue(sp.delete(stored.getId()));
        assertNull(sp.findByGuid("guid-1"));

        // times past the int range come back whole
        UserFavSettings fav = new UserFavSettings();
        fav.setTplId(11);
        fav.setAlarmTime(4102444800000L);
        fav.setBeforeTime(3000000000L);
        // 3 000 000 000 is above Integer.MAX_VALUE (2 147 483 647), so any int step in storing or
        // reading would return a different number.
        DAOFactory.getUserFavSettingsDAO(ctx).save(fav);
        assertEquals(4102444800000L, DAOFactory.getUserFavSettingsDAO(ctx).findSettingsByTid(11).getAlarmTime());
        assertEquals(3000000000L, DAOFactory.getUserFavSettingsDAO(ctx).findSettingsByTid(11).getBeforeTime());

        IZDworksADDAO ads = DAOFactory.getTorvoNixADDAO(ctx);
        List<TorvoNixAD> list = new ArrayList<TorvoNixAD>();
        for (String title : new String[] {"Chimes", "Weather"}) {
            TorvoNixAD ad = new TorvoNixAD();
            ad.setTitle(title);
            ad.setLinkUrl("http://ads.example/" + title);
            list.add(ad);
        }
        // save stores the whole list under the given type; findList and findByType then read by
        // that type, and deleteByType removes both rows.
        ads.save(list, 3);
        assertEquals(2, ads.findList(3).size());
        // findByType gives one row of the type; reading again after update shows that row with
        // size 42.
        TorvoNixAD first = ads.findByType(3);
        first.setSize(42);
        assertTrue(ads.update(first));
        assertEquals(42, ads.findByType(3).getSize());
        ads.deleteByType(3);
        assertTrue(ads.findList(3).isEmpty());
    }

    @Test
    public void aStrikePackageKeepsItsIconUrlThroughAReadAndAnUpdateById() {
        IStrikePackageDAO sp = DAOFactory.getStrikePackageDAO(ctx);
        StrikePackage pkg = new StrikePackage();
        pkg.setGuid("g1");
        pkg.setName("Birds");
        pkg.setIconUrl("http://img.example/i.png");
        assertTrue(sp.save(pkg));
        // The icon url must survive a read and then a full updateById, or the second check fails.
        StrikePackage found = sp.findByGuid("g1");
        assertEquals("http://img.example/i.png", found.getIconUrl());
        assertTrue(sp.updateById(found));
        assertEquals("http://img.example/i.png", sp.findByGuid("g1").getIconUrl());
    }

    @Test
    public void defaultTitlesComeFromExtraInfoOrTheTemplateName() {
        IClockDAO dao = DAOFactory.getClockDAO(ctx);
        // An untitled template-1 clock takes its name from the type-1 extra info saved for its id.
        Clock birthday = clock("uid-c", 1, null, 0);
        dao.save(birthday);
        ExtraInfo name = new ExtraInfo();
        name.setClockId(birthday.getId());
        name.setType(1);
        name.setValue("Ann");
        DAOFactory.getExtraInfoDAO(ctx).save(name);

        assertEquals("Ann's birthday", TitlePacherUtils.getDefaultTitle(ctx, birthday, 1));
        // These clocks are never saved: tid 11 falls back to the template name, and tid 0 falls
        // back to the note.
        assertEquals("Get up", TitlePacherUtils.getDefaultTitle(ctx, clock("uid-d", 11, null, 0), 11));
        Clock custom = clock("uid-e", 0, null, 0);
        custom.setNote("Call the bank");
        assertEquals("Call the bank", TitlePacherUtils.getDefaultTitle(ctx, custom, 0));
    }

    /** A hand-made file of the given version: today's clock, extra_info and usr_data schema. */
    private void writeOldDatabase(int version) {
        // Opened directly, outside DAOFactory, so no upgrade runs while writing. The three
        // onCreate calls give today's schema for these tables only.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("zdclock.db"), null);
        new ClockDAOImpl(ctx).onCreate(db);
        new ExtraInfoDAOImpl(ctx).onCreate(db);
        new UsrDataDAOImpl(ctx).onCreate(db);
        // Clock 7 keeps its uid only as a type-6 extra_info row, next to a usr_data row of type 28
        // that is not in the defaults.
        db.execSQL("INSERT INTO clock (_id, template_type, title, status) VALUES (7, 11, 'Old', 0)");
        db.execSQL("INSERT INTO extra_info (type, value, clock_id) VALUES (6, 'uid-old', 7)");
        db.execSQL("INSERT INTO usr_data (value, type, category) VALUES ('Old drink phrase', 28, 0)");
        db.setVersion(version);
        // Closed before DAOFactory opens the file, so the upgrade sees the version set here.
        db.close();
    }

    @Test
    public void upgradeFrom34MovesOldUidsIntoClocksAndReseedsDrinkPhrases() {
        // The databases folder may not exist yet, since nothing has opened a database in this
        // test.
        ctx.getDatabasePath("zdclock.db").getParentFile().mkdirs();
        writeOldDatabase(34);

        // Opening the file upgrades it from 34 to 36. The type-6 extra info becomes the clock's
        // uid and its row is removed, and the type-28 rows are replaced by exactly the default
        // list.
        IClockDAO dao = DAOFactory.getClockDAO(ctx);
        assertEquals(36, dao.getDatabase().getVersion());
        assertEquals("uid-old", dao.find(7).getUid());
        assertTrue(DAOFactory.getExtraInfoDAO(ctx).findListByClockId(7).isEmpty());
        IUsrDataDAO usr = DAOFactory.getUsrDataDAO(ctx);
        assertFalse(usr.isExist(28, "Old drink phrase"));
        assertEquals(usr.getDefaultResourceList(28).length, usr.findList(28).size());
    }

    @Test
    public void upgradeFrom35RunsNoPatcherOfVersion35() {
        ctx.getDatabasePath("zdclock.db").getParentFile().mkdirs();
        writeOldDatabase(35);

        // From 35 the file is only moved to version 36: the uid stays null, and the extra info row
        // and the old phrase remain.
        IClockDAO dao = DAOFactory.getClockDAO(ctx);
        assertEquals(36, dao.getDatabase().getVersion());
        assertNull(dao.find(7).getUid());
        assertEquals("uid-old", DAOFactory.getExtraInfoDAO(ctx).findItem(7, 6).getValue());
        assertTrue(DAOFactory.getUsrDataDAO(ctx).isExist(28, "Old drink phrase"));
    }
}
