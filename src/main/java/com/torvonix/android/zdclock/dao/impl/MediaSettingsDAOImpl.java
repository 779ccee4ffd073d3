/*
 * Stores alarm media settings per template (vibrate, crescendo, silent ring, volume, duration,
 * ringtone) in one SQLite table, where rows are looked up and updated by template_type rather than
 * by _id. onCreate builds the table and seeds default rows through the database handle it
 * receives. Each public method without a database argument delegates to an overload taking an
 * SQLiteDatabase, which lets onCreate reuse the same logic. Booleans are written as 1 or 0 and
 * read back as true only for 1.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IMediaSettingsDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.MediaSettingsDAOPatcher28;
import com.torvonix.android.zdclock.dao.patcher.MediaSettingsDAOPatcher30;
import com.torvonix.android.zdclock.dao.patcher.MediaSettingsDAOPatcher31;
import com.torvonix.android.zdclock.dao.patcher.MediaSettingsDAOPatcher6;
import com.torvonix.android.zdclock.dao.patcher.MediaSettingsDAOPatcher7;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;

import java.util.HashMap;
import java.util.Map;

public class MediaSettingsDAOImpl extends BaseDAO<MediaSettings> implements IMediaSettingsDAO {

    public static final String TABLE_NAME = "media_settings";

    /**
     * Template id written as template_type on the first seeded row, which the other seeded rows do
     * not use.
     */
    public static final int DEFAULT_TID = -1;

    public MediaSettingsDAOImpl(Context context) {
        super(TABLE_NAME, context, AppDatabaseConfig.getInstance());
        // registerPatcher returns the DAO itself, which is what allows the calls to chain; the
        // patchers are registered in ascending order of their numeric suffix.
        registerPatcher(MediaSettingsDAOPatcher6.class)
        .registerPatcher(MediaSettingsDAOPatcher7.class)
        .registerPatcher(MediaSettingsDAOPatcher28.class)
        .registerPatcher(MediaSettingsDAOPatcher30.class)
        .registerPatcher(MediaSettingsDAOPatcher31.class);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // template_type has no UNIQUE constraint, so one row per template holds only as long as
        // the writers keep it that way.
        Map<String, String> cols = new HashMap<String, String>();
        cols.put("_id", "INTEGER PRIMARY KEY");
        cols.put("duration", "LONG");
        cols.put("is_vibrate", "INT");
        cols.put("is_cresc", "INT");
        cols.put("volume_value", "INT");
        cols.put("is_silent_ring", "INT");
        cols.put("template_type", "INT");
        cols.put("ring_tone_path", "TEXT");
        cols.put("ring_tone_name", "TEXT");
        createTable(db, cols);
        // Seeding uses the db passed to onCreate, so the default rows go into the table that was
        // just created.
        addDefaultData(db);
    }

    @Override
    protected MediaSettings findByCursor(Cursor cursor, int position) {
        MediaSettings ms = new MediaSettings();

        // The index is used without a check, so the cursor must hold every column read here; a
        // missing column gives -1 and the getter call then fails.
        int index = cursor.getColumnIndex("_id");
        ms.setId(cursor.getLong(index));

        index = cursor.getColumnIndex("template_type");
        ms.setTid(cursor.getInt(index));

        index = cursor.getColumnIndex("is_cresc");
        // Only a stored 1 maps to true; 0 or any other integer reads as false.
        ms.setCresc((cursor.getInt(index) == 1 ? true : false));

        index = cursor.getColumnIndex("is_silent_ring");
        ms.setSilentRing((cursor.getInt(index) == 1 ? true : false));

        index = cursor.getColumnIndex("is_vibrate");
        ms.setVibrate((cursor.getInt(index) == 1 ? true : false));

        index = cursor.getColumnIndex("volume_value");
        ms.setVolumeValue(cursor.getInt(index));

        index = cursor.getColumnIndex("duration");
        ms.setDuration(cursor.getLong(index));

        index = cursor.getColumnIndex("ring_tone_path");
        ms.setRingtonePath(cursor.getString(index));

        index = cursor.getColumnIndex("ring_tone_name");
        ms.setRingtoneName(cursor.getString(index));

        return ms;
    }

    @Override
    public MediaSettings findByTid(final int tid) {
        return findByTid(getDatabase(), tid);
    }

    public MediaSettings findByTid(SQLiteDatabase db, final int tid) {
        // The tid is bound as a string argument. When several rows share a template_type, which
        // one comes back depends on how find picks among matches.
        return find(db, ALL_COLS, "template_type=?",
                new String[] { asString(tid) });
    }

    @Override
    public boolean updateByTemplateType(MediaSettings ms) {
        return updateByTid(getDatabase(), ms);
    }

    /**
     * Rewrites every row whose template_type equals ms's tid, leaving _id and template_type
     * unchanged. Returns true when at least one row changed, and false for a null ms or when no
     * row has that tid.
     */
    public boolean updateByTid(SQLiteDatabase db, MediaSettings ms) {
        boolean isOK = false;
        if (ms != null) {
            ContentValues values = new ContentValues();
            values.put("is_vibrate", ms.isVibrate() ? 1 : 0);
            values.put("is_cresc", ms.isCresc() ? 1 : 0);
            values.put("is_silent_ring", ms.isSilentRing() ? 1 : 0);
            values.put("duration", ms.getDuration());
            values.put("volume_value", ms.getVolumeValue());
            values.put("ring_tone_path", ms.getRingtonePath());
            values.put("ring_tone_name", ms.getRingtoneName());

            isOK = db.update(getTableName(), values, "template_type=?",
                    new String[] { asString(ms.getTid()) }) >= 1;
        }

        return isOK;
    }

    /**
     * Seeds six templates in a fixed order. The first three are plain inserts, and the last three
     * go through saveOrUpdate.
     */
    private void addDefaultData(SQLiteDatabase db) {
        String[] ringtone = DefaultRingtoneUtils.getDefaultRingtone(getContext());

        MediaSettings ms = new MediaSettings(DEFAULT_TID, 80, true, false, false, 60000,
                ringtone[0], ringtone[1]);
        // These first rows use a plain save with no existence check, so calling addDefaultData on
        // a populated table adds duplicate rows for DEFAULT_TID, TPL_SHIFTS and TPL_STRIKE.
        save(db, ms);
        ms = new MediaSettings(Constant.TPL_SHIFTS, 80, true, true, true,
                60000, ringtone[0], ringtone[1]);
        save(db, ms);
        ms = createDefaultStrikeSetting();
        save(db, ms);
        // These three go through saveOrUpdate, so running the seeding again leaves one row each
        // and resets those rows to their default values.
        saveDrinkDefaultSetting(db);
        saveGetupDefaultSetting(db);
        saveFastClockDefaultSetting(db);
    }

    @Override
    public MediaSettings createDefaultStrikeSetting() {
        MediaSettings ms = new MediaSettings();
        ms.setTid(Constant.TPL_STRIKE);
        // A duration of -1 is stored as given; the same value is used for the TPL_DRINK default.
        ms.setDuration(-1);
        ms.setVolumeValue(50);
        ms.setCresc(false);
        ms.setSilentRing(false);
        ms.setVibrate(false);
        ms.setRingtonePath(DefaultRingtoneUtils.getDefaultStrikeRingtone(getContext()));
        return ms;
    }

    @Override
    public void addDefaultData() {
        addDefaultData(getDatabase());
    }

    @Override
    public boolean save(MediaSettings ms) {
        return save(getDatabase(), ms);
    }

    public void saveDrinkDefaultSetting(SQLiteDatabase db) {
        String[] ringtone = DefaultRingtoneUtils.getDefaultDiDiRingtone(getContext());
        MediaSettings ms = new MediaSettings(Constant.TPL_DRINK, 80, false, false, true, -1, ringtone[0], ringtone[1]);
        saveOrUpdate(db, ms);
    }

    /**
     * Picks update or insert by whether any row already has this template_type. An existing row is
     * overwritten in place and keeps its _id.
     */
    private void saveOrUpdate(SQLiteDatabase db, MediaSettings ms) {
        boolean isExist = exist(db, "template_type=?", new String[]{asString(ms.getTid())});
        if (isExist) {
            updateByTid(db, ms);
        } else {
            save(db, ms);
        }
    }

    public void saveGetupDefaultSetting(SQLiteDatabase db) {
        String[] ringtone = DefaultRingtoneUtils.getDefaultGetupRingtone(getContext());
        MediaSettings ms = new MediaSettings(Constant.TPL_GET_UP, 80, true, true, true, 60000, ringtone[0], ringtone[1]);
        saveOrUpdate(db, ms);
    }

    public void saveFastClockDefaultSetting(SQLiteDatabase db) {
        String[] ringtone = DefaultRingtoneUtils.getDefaultRingtone(getContext());
        MediaSettings ms = new MediaSettings(Constant.TPL_FAST, 80, false, true, true, 60000, ringtone[0], ringtone[1]);
        saveOrUpdate(db, ms);
    }

    /**
     * Only a positive id returned by the base save counts as success. In that case ms takes the
     * new id; otherwise ms is left as it was and false is returned.
     */
    private boolean save(SQLiteDatabase db, MediaSettings ms) {
        boolean saved = false;
        if (ms != null) {
            ContentValues values = new ContentValues();
            values.put("is_vibrate", ms.isVibrate() ? 1 : 0);
            values.put("is_cresc", ms.isCresc() ? 1 : 0);
            values.put("is_silent_ring", ms.isSilentRing() ? 1 : 0);
            values.put("duration", ms.getDuration());
            values.put("template_type", ms.getTid());
            values.put("volume_value", ms.getVolumeValue());
            values.put("ring_tone_path", ms.getRingtonePath());
            values.put("ring_tone_name", ms.getRingtoneName());

            long id = save(db, values);
            if (id > 0) {
                ms.setId(id);
                saved = true;
            }
        }
        return saved;
    }

    @Override
    public void updateRingtonePath(String oldRingtonePath,
                                   String newRingtonePath, String newRingtoneName) {
        updateRingtonePath(getDatabase(), oldRingtonePath, newRingtonePath, newRingtoneName);
    }

    /**
     * Rewrites the path and name on every row whose ring_tone_path equals oldRingtonePath, across
     * all templates. The number of rows changed is not reported to the caller.
     */
    public void updateRingtonePath(SQLiteDatabase db, String oldRingtonePath,
                                   String newRingtonePath, String newRingtoneName) {
        ContentValues cv = new ContentValues();
        cv.put("ring_tone_name", newRingtoneName);
        cv.put("ring_tone_path", newRingtonePath);

        db.update(TABLE_NAME, cv, "ring_tone_path=?",
                new String[] { oldRingtonePath });
    }
}
