/*
 * Keeps per-type ringtone settings in the "media_settings" table. Writes made through saveTemplate
 * leave at most one row per template_type, because it updates the row of that type if one exists
 * and inserts one otherwise. onCreate builds the table and seeds it through
 * insertDefaultTemplates, and resetDefaults runs the same seeding again against the live database.
 * The seeding helpers take sound path and name pairs from SoundResources and reuse a single
 * RingtoneSettings while changing its type between saves. Lookups go by template_type, and mapRow
 * rebuilds RingtoneSettings with _id stored as the timestamp.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.TemplateDao;
import com.torvonix.android.zdclock.database.ZdclockDatabase;
import com.torvonix.android.zdclock.database.patch.AlarmIndexPatcher;
import com.torvonix.android.zdclock.database.patch.DbUpgradeTo36;
import com.torvonix.android.zdclock.database.patch.DbUpgradeTo6;
import com.torvonix.android.zdclock.database.patch.DbUpgradeTo7;
import com.torvonix.android.zdclock.database.patch.DefaultAlarmPatcher;
import com.torvonix.android.zdclock.database.patch.DefaultRingAndIndexPatcher;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.util.SoundResources;

import java.util.HashMap;
import java.util.Map;

public class MediaSettingsDao extends BaseDao implements TemplateDao {

    public MediaSettingsDao(Context context) {
        super("media_settings", context, ZdclockDatabase.getInstance());
        // Each addMigration call returns the object the next call is made on, so the six migration
        // classes are registered one after another in the order written.
        addMigration(DbUpgradeTo6.class).addMigration(DbUpgradeTo7.class)
                .addMigration(DefaultAlarmPatcher.class).addMigration(DefaultRingAndIndexPatcher.class)
                .addMigration(AlarmIndexPatcher.class).addMigration(DbUpgradeTo36.class);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("_id", "INTEGER PRIMARY KEY");
        properties.put("duration", "LONG");
        properties.put("is_vibrate", "INT");
        properties.put("is_cresc", "INT");
        properties.put("volume_value", "INT");
        properties.put("is_silent_ring", "INT");
        properties.put("template_type", "INT");
        properties.put("ring_tone_path", "TEXT");
        properties.put("ring_tone_name", "TEXT");
        createTable(sqlitedatabase, properties);
        // Seeding runs on the database passed to onCreate, so a newly created table already holds
        // the default rows.
        insertDefaultTemplates(sqlitedatabase);
    }

    private void insertDefaultTemplates(SQLiteDatabase sqlitedatabase) {
        // Seeding order: type -1 first, then the type 22 row from getDefault, then types 11 and
        // 16, then types 28, 1, 2, 26, 9 and 10.
        insertDefaultAlarmTemplate(sqlitedatabase);
        // This row goes straight to insertTemplate, without the existence check that saveTemplate
        // makes for the calls around it.
        insertTemplate(sqlitedatabase, getDefault());
        insertAlarmTemplates(sqlitedatabase);
        insertVibrateTemplates(sqlitedatabase);
    }

    // Replaces path and name of every template that uses the ring tone at the given path
    public static void updateRingTone(SQLiteDatabase sqlitedatabase,
            String s, String s1, String s2) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("ring_tone_name", s2);
        contentvalues.put("ring_tone_path", s1);
        // Matches on the old path s, so every row using it, of any template type, gets the new
        // path s1 and name s2; if no row uses s, nothing changes.
        sqlitedatabase.update("media_settings", contentvalues, "ring_tone_path=?", new String[] {
            s
        });
    }

    @Override
    public final void insertTemplate(String s, String s1, String s2) {
        // Adds no row; it only rewrites path and name on matching rows through updateRingTone.
        updateRingTone(getDatabase(), s, s1, s2);
    }

    // Updates the row of the same template type if there is one, else inserts a new row
    private void saveTemplate(SQLiteDatabase sqlitedatabase,
            RingtoneSettings obj) {
        StringBuilder stringbuilder = new StringBuilder("template_type");
        stringbuilder.append("=?");
        String s = stringbuilder.toString();
        String as[] = new String[1];
        as[0] = stringOrNull(Integer.valueOf(((RingtoneSettings) (obj)).getTid()));
        // exists looks for any row with this template_type, and updateTemplate's WHERE clause uses
        // the same string form of getTid, so both steps see the same rows.
        if (exists(sqlitedatabase, s, as))
            updateTemplate(sqlitedatabase, ((RingtoneSettings) (obj)));
        else
            insertTemplate(sqlitedatabase, ((RingtoneSettings) (obj)));
    }

    private boolean insertTemplate(SQLiteDatabase sqlitedatabase,
            RingtoneSettings obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            ContentValues contentvalues = new ContentValues();
            // Booleans are stored as 1 or 0, which mapRow reads back as true only for 1.
            contentvalues.put("is_vibrate", Integer.valueOf(((RingtoneSettings) (obj)).isVibrate() ? 1 : 0));
            contentvalues.put("is_cresc", Integer.valueOf(((RingtoneSettings) (obj)).isCresc() ? 1 : 0));
            contentvalues.put("is_silent_ring", Integer.valueOf(((RingtoneSettings) (obj)).isSilentRing() ? 1 : 0));
            contentvalues.put("duration", Long.valueOf(((RingtoneSettings) (obj)).getDuration()));
            contentvalues.put("template_type", Integer.valueOf(((RingtoneSettings) (obj)).getTid()));
            contentvalues.put("volume_value", Integer.valueOf(((RingtoneSettings) (obj)).getVolume()));
            contentvalues.put("ring_tone_path", ((RingtoneSettings) (obj)).getRingtonePath());
            contentvalues.put("ring_tone_name", ((RingtoneSettings) (obj)).getRingtoneName());
            // On success the new row id is written into the settings' timestamp, the same field
            // mapRow fills from _id.
            long l = insert(sqlitedatabase, contentvalues);
            if(l > 0L)
            {
                ((RingtoneSettings) (obj)).setTimestamp(l);
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    private boolean updateTemplate(SQLiteDatabase sqlitedatabase,
            RingtoneSettings obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("is_vibrate", Integer.valueOf(((RingtoneSettings) (obj)).isVibrate() ? 1 : 0));
            contentvalues.put("is_cresc", Integer.valueOf(((RingtoneSettings) (obj)).isCresc() ? 1 : 0));
            contentvalues.put("is_silent_ring", Integer.valueOf(((RingtoneSettings) (obj)).isSilentRing() ? 1 : 0));
            contentvalues.put("duration", Long.valueOf(((RingtoneSettings) (obj)).getDuration()));
            contentvalues.put("volume_value", Integer.valueOf(((RingtoneSettings) (obj)).getVolume()));
            contentvalues.put("ring_tone_path", ((RingtoneSettings) (obj)).getRingtonePath());
            contentvalues.put("ring_tone_name", ((RingtoneSettings) (obj)).getRingtoneName());
            // template_type is left out of the values and used only in the WHERE clause, so a
            // row's type never changes here; every row of that type is updated.
            int i = sqlitedatabase.update(getTableName(), contentvalues, "template_type=?", new String[] {
                stringOrNull(Integer.valueOf(((RingtoneSettings) (obj)).getTid()))
            });
            // True when at least one row matched; with no matching row it returns false and
            // inserts nothing.
            if(1 <= i)
            {
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Not called by insertDefaultTemplates; it builds one row with the drink sound from
     * SoundResources and lets saveTemplate merge it into any existing row of the same type.
     */
    public final void insertDefaultTemplate(SQLiteDatabase sqlitedatabase) {
        String as[] = SoundResources.getDrinkSoundInfo(getContext());
        RingtoneSettings ringtonesettings = new RingtoneSettings(28, false, false, true, -1L, as[0], as[1]);
        saveTemplate(sqlitedatabase, ringtonesettings);
    }

    public final void insertVibrateTemplates(SQLiteDatabase sqlitedatabase) {
        String as[] = SoundResources.getDrinkSoundInfo(getContext());
        RingtoneSettings ringtone = new RingtoneSettings(28, false, false, true, 5000L, as[0], as[1]);
        // One object is saved six times; each setTid retargets it, and because insertTemplate
        // writes new row ids back into it, its timestamp ends up as the id of the last row
        // inserted.
        saveTemplate(sqlitedatabase, ringtone);
        ringtone.setTid(1);
        saveTemplate(sqlitedatabase, ringtone);
        ringtone.setTid(2);
        saveTemplate(sqlitedatabase, ringtone);
        ringtone.setTid(26);
        saveTemplate(sqlitedatabase, ringtone);
        ringtone.setTid(9);
        saveTemplate(sqlitedatabase, ringtone);
        ringtone.setTid(10);
        saveTemplate(sqlitedatabase, ringtone);
    }

    public final void insertAlarmTemplates(SQLiteDatabase sqlitedatabase)
    {
        String[] strings = SoundResources.getGetUpSoundInfo(getContext());
        RingtoneSettings ringtoneSettings = new RingtoneSettings(11,
                true,
                true,
                true,
                30000L,
                strings[0],
                strings[1]);
        saveTemplate(sqlitedatabase, ringtoneSettings);
        // Same pattern with the get-up sound: the settings built above are saved once as built and
        // then again under type 16.
        ringtoneSettings.setTid(16);
        saveTemplate(sqlitedatabase, ringtoneSettings);
    }

    public final void insertDefaultAlarmTemplate(SQLiteDatabase sqlite)
    {
        String[] params = SoundResources.getAlarmSoundInfo(getContext());
        saveTemplate(sqlite, new RingtoneSettings(-1, true,
                false, false, 30000L, params[0], params[1]));
    }

    /**
     * Same arguments as the first row in insertAlarmTemplates except 60000L where that method
     * passes 30000L; this row is not part of the onCreate seeding.
     */
    public final void insertReminderTemplate(SQLiteDatabase sqlite)
    {
        String[] params = SoundResources.getGetUpSoundInfo(getContext());
        saveTemplate(sqlite, new RingtoneSettings(11,
                true,
                true,
                true,
                60000L,
                params[0],
                params[1]));
    }

    public final void insertNotificationTemplate(SQLiteDatabase sqlite) {
        // Uses the alarm sound, the same source as insertDefaultAlarmTemplate, and is not part of
        // insertDefaultTemplates.
        String params[] = SoundResources.getAlarmSoundInfo(getContext());
        RingtoneSettings ringtonesettings = new RingtoneSettings(29,
                false,
                true,
                true,
                60000L,
                params[0],
                params[1]);
        saveTemplate(sqlite, ringtonesettings);
    }

    @Override
    public final RingtoneSettings getByType(int param) {
        // Delegates to queryByTemplateType on the DAO's own database; what comes back when no row
        // matches depends on queryFirst.
        return queryByTemplateType(getDatabase(), param);
    }

    @Override
    public final RingtoneSettings getDefault() {
        // Built in memory only; nothing is read or written here. The values are type 22, duration
        // -1, volume 50, all three flags off and the path from SoundResources.getSoundUri; no ring
        // tone name is set.
        RingtoneSettings ringtonesettings = new RingtoneSettings();
        ringtonesettings.setTid(22);
        ringtonesettings.setDuration(-1L);
        ringtonesettings.setVolume(50);
        ringtonesettings.setCresc(false);
        ringtonesettings.setSilentRing(false);
        ringtonesettings.setVibrate(false);
        ringtonesettings.setRingtonePath(SoundResources.getSoundUri(getContext()));
        return ringtonesettings;
    }

    public final RingtoneSettings queryByTemplateType(SQLiteDatabase sqlitedatabase, int i) {
        StringBuilder stringbuilder = new StringBuilder("template_type");
        stringbuilder.append("=?");
        String s = stringbuilder.toString();
        String as[] = new String[1];
        as[0] = stringOrNull(Integer.valueOf(i));
        return (RingtoneSettings) queryFirst(
                sqlitedatabase,
                ALL_COLUMNS, s, as);
    }

    @Override
    public final void resetDefaults() {
        // Reruns the onCreate seeding: rows written through saveTemplate overwrite existing rows
        // of their types, while the getDefault row is inserted again.
        insertDefaultTemplates(getDatabase());
    }

    @Override
    protected final Object mapRow(Cursor cursor) {
        RingtoneSettings ringtonesettings = new RingtoneSettings();
        ringtonesettings.setTimestamp(cursor.getLong(cursor.getColumnIndex("_id")));
        ringtonesettings.setTid(cursor.getInt(cursor.getColumnIndex("template_type")));
        // Each flag column reads as true only when it holds exactly 1.
        int i = cursor.getInt(cursor.getColumnIndex("is_cresc"));
        boolean flag = false;
        if (i == 1)
            flag = true;
        ringtonesettings.setCresc(flag);
        int j = cursor.getInt(cursor.getColumnIndex("is_silent_ring"));
        boolean flag1 = false;
        if (j == 1)
            flag1 = true;
        ringtonesettings.setSilentRing(flag1);
        boolean flag2 = false;
        if (cursor.getInt(cursor.getColumnIndex("is_vibrate")) == 1)
            flag2 = true;
        ringtonesettings.setVibrate(flag2);
        ringtonesettings.setVolume(cursor.getInt(cursor.getColumnIndex("volume_value")));
        ringtonesettings.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        ringtonesettings.setRingtonePath(cursor.getString(cursor.getColumnIndex("ring_tone_path")));
        ringtonesettings.setRingtoneName(cursor.getString(cursor.getColumnIndex("ring_tone_name")));
        return ringtonesettings;
    }

    @Override
    public final boolean add(RingtoneSettings obj) {
        // Goes through updateTemplate, so it only changes an existing row of the settings' type;
        // when no such row exists it adds nothing and returns false.
        return updateTemplate(getDatabase(), ((RingtoneSettings) (obj)));
    }

    @Override
    public final boolean remove(RingtoneSettings obj) {
        // Goes through insertTemplate, which adds a new row and returns true when the insert
        // yields a positive id; no row is deleted.
        return insertTemplate(getDatabase(), ((RingtoneSettings) (obj)));
    }

}
