/*
 * Stores strike sound packages in an SQLite table and converts between rows and StrikePackage
 * objects. onCreate creates the table and inserts three seed packages; for two of them the
 * installed flag comes from whether ApkUtils finds application info for the package's path. Every
 * write builds its values through getContentValues, which lowercases the guid both in the stored
 * value and on the object, and findByGuid lowercases its argument to match. Reading a row of type
 * 2 checks for a file at its path and rewrites the stored install flag when the two disagree, so a
 * read can also update the table.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IStrikePackageDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.StrikePackageDAOPatcher28;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.ApkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrikePackageDAOImpl extends BaseDAO<StrikePackage> implements IStrikePackageDAO {

    /**
     * Prefix joined with a file name to form each seeded package's download URL.
     */
    private static final String RECOMMEND_APK_URL_ROOT = "http://download.vendor.example/strike/";

    public StrikePackageDAOImpl(Context context) {
        super("strike_package", context, AppDatabaseConfig.getInstance());
        // A single patcher is registered for this table.
        registerPatcher(StrikePackageDAOPatcher28.class);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> cols = new HashMap<String, String>();
        cols.put("_id", "INTEGER PRIMARY KEY");
        cols.put("author", "TEXT");
        cols.put("create_time", "LONG");
        cols.put("detail_url", "TEXT");
        cols.put("download_url", "TEXT");
        cols.put("icon_download_url", "TEXT");
        cols.put("icon", "TEXT");
        cols.put("is_installed", "INT");
        cols.put("name", "TEXT");
        cols.put("path", "TEXT");
        cols.put("preview_sound_path", "TEXT");
        cols.put("preview_sound_url", "TEXT");
        cols.put("size", "LONG");
        cols.put("type", "INT");
        cols.put("api_ver", "INT");
        cols.put("detail", "TEXT");
        cols.put("pkg_ver", "INT");
        cols.put("guid", "TEXT");
        cols.put("zip_path", "TEXT");
        createTable(db, cols);

        addDefaultData(db);
    }

    @Override
    public void addDefaultData() {
        addDefaultData(getDatabase());
    }

    private void addDefaultData(SQLiteDatabase db) {
        StrikePackage sp = StrikePackage.createDefStrikePackage(getContext());
        // The package from createDefStrikePackage is saved with whatever installed flag that
        // factory set; no package-manager check is made for it.
        save(db, sp);

        sp = new StrikePackage(getContext().getString(R.string.str_strike_style_standard),
                "com.torvonix.android.zdclockstrike.standard",
                RECOMMEND_APK_URL_ROOT + "zdstrike_std.apk",
                1);

        PackageManager packageManager = getContext().getPackageManager();
        // The installed flag is true only when ApkUtils returns application info for sp.getPath();
        // a null result stores not installed.
        ApplicationInfo apkInfo = ApkUtils.getApkInfo(packageManager, sp.getPath());
        sp.setInstalled(apkInfo != null);
        sp.setAuthor(getContext().getString(R.string.strike_pkg_author_torvonix));

        save(db, sp);

        sp = new StrikePackage(
                getContext().getString(R.string.str_strike_style_sweet),
                "com.torvonix.android.zdclockstrike.sweet",
                RECOMMEND_APK_URL_ROOT + "zdstrike_sweet.apk",
                1);
        sp.setAuthor(getContext().getString(R.string.strike_pkg_author_torvonix));
        // The same check is repeated for the second package, reusing the one PackageManager
        // instance.
        apkInfo = ApkUtils.getApkInfo(packageManager, sp.getPath());
        sp.setInstalled(apkInfo != null);
        save(db, sp);
    }

    @Override
    protected StrikePackage findByCursor(Cursor cursor, int position) {
        // Every column is guarded because getColumnIndex returns -1 for a column the cursor lacks,
        // so partial projections still map. Any field whose column is absent keeps the value a new
        // StrikePackage starts with.
        StrikePackage sp = new StrikePackage();
        int index = cursor.getColumnIndex("author");
        if (index > -1) {
            sp.setAuthor(cursor.getString(index));
        }
        index = cursor.getColumnIndex("create_time");
        if (index > -1) {
            sp.setCreateTime(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("detail_url");
        if (index > -1) {
            sp.setDetailUrl(cursor.getString(index));
        }
        index = cursor.getColumnIndex("download_url");
        if (index > -1) {
            sp.setDownloadUrl(cursor.getString(index));
        }
        index = cursor.getColumnIndex("icon_download_url");
        if (index > -1) {
            sp.setIconUrl(cursor.getString(index));
        }
        index = cursor.getColumnIndex("icon");
        if (index > -1) {
            sp.setIconPath(cursor.getString(index));
        }
        index = cursor.getColumnIndex("is_installed");
        if (index > -1) {
            // Only a stored 1 maps to true; this also covers the string "1" written by the install
            // updaters, since the column's INT affinity converts it.
            sp.setInstalled(cursor.getInt(index) == 1 ? true : false);
        }
        index = cursor.getColumnIndex("name");
        if (index > -1) {
            sp.setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("path");
        if (index > -1) {
            sp.setPath(cursor.getString(index));
        }
        index = cursor.getColumnIndex("preview_sound_path");
        if (index > -1) {
            sp.setPreviewSoundPath(cursor.getString(index));
        }
        index = cursor.getColumnIndex("size");
        if (index > -1) {
            sp.setSize(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("type");
        if (index > -1) {
            sp.setType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("api_ver");
        if (index > -1) {
            sp.setApiVer(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("pkg_ver");
        if (index > -1) {
            sp.setPkgVer(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("detail");
        if (index > -1) {
            sp.setDetail(cursor.getString(index));
        }
        index = cursor.getColumnIndex("_id");
        if (index > -1) {
            sp.setId(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("preview_sound_url");
        if (index > -1) {
            sp.setPreivewSoundUrl(cursor.getString(index));
        }
        index = cursor.getColumnIndex("guid");
        if (index > -1) {
            sp.setGuid(cursor.getString(index));
        }
        index = cursor.getColumnIndex("zip_path");
        if (index > -1) {
            sp.setZipPath(cursor.getString(index));
        }

        // For file-based packages, keep the stored install flag in sync with the file on disk
        if (sp.getType() == 2) {
            boolean isExists = FileUtils.isExist(sp.getPath());
            if (isExists != sp.isInstalled()) {
                // The correction is written through getDatabase() during the read itself. For
                // example, a type-2 row stored as installed whose file is gone is set to 0 in the
                // table and returned as not installed.
                updateInstallById(sp.getId(), isExists);
                sp.setInstalled(isExists);
            }
        }

        return sp;
    }

    /**
     * Builds the full column set from sp for both insert and update, and has the side effect of
     * changing sp's guid.
     */
    private ContentValues getContentValues(StrikePackage sp) {
        ContentValues values = new ContentValues();
        values.put("author", sp.getAuthor());
        values.put("create_time", sp.getCreateTime());
        values.put("detail_url", sp.getDetailUrl());
        values.put("download_url", sp.getDownloadUrl());
        values.put("icon_download_url", sp.getIconUrl());
        values.put("icon", sp.getIconPath());
        values.put("is_installed", (sp.isInstalled() ? 1 : 0));
        values.put("name", sp.getName());
        values.put("path", sp.getPath());
        values.put("preview_sound_path", sp.getPreviewSoundPath());
        values.put("size", sp.getSize());
        values.put("type", sp.getType());
        values.put("api_ver", sp.getApiVer());
        values.put("preview_sound_url", sp.getPreivewSoundUrl());
        values.put("pkg_ver", sp.getPkgVer());
        values.put("guid", sp.getGuid());
        values.put("zip_path", sp.getZipPath());

        // Lowercasing here keeps stored guids lowercase, so findByGuid matches regardless of the
        // caller's case. It overwrites the raw guid put above and also changes sp.
        if (sp.getGuid() != null) {
            sp.setGuid(sp.getGuid().toLowerCase());
            values.put("guid", sp.getGuid());
        }

        // detail is left out when null, so an update keeps the stored detail and an insert leaves
        // it NULL.
        if (sp.getDetail() != null) {
            values.put("detail", sp.getDetail());
        }

        return values;
    }

    /**
     * Success requires a positive id from the base save; sp then takes that id. A null sp, or any
     * other result, returns false and leaves sp unchanged.
     */
    private boolean save(SQLiteDatabase db, StrikePackage sp) {
        boolean saved = false;
        if (sp != null) {
            ContentValues values = getContentValues(sp);
            long id = save(db, values);
            if (id > 0) {
                sp.setId(id);
                saved = true;
            }
        }

        return saved;
    }

    @Override
    public boolean save(StrikePackage sp) {
        return save(getDatabase(), sp);
    }

    /**
     * Returns true only when exactly one row with sp's _id changed; a null sp or an unknown id
     * gives false.
     */
    @Override
    public boolean updateById(StrikePackage sp) {
        boolean isOK = false;
        if (sp != null) {
            ContentValues values = getContentValues(sp);
            final int OK = 1;
            isOK = (OK == getDatabase().update(getTableName(), values, "_id=?",
                    new String[] {asString(sp.getId())}));
        }

        return isOK;
    }

    @Override
    public StrikePackage findByPath(String path, int type) {
        // A null path returns null without querying. Matching needs both path and type, so the
        // same path stored under a different type is not found.
        if (path == null) {
            return null;
        }

        String where = "path=? AND type=?";
        String[] args = new String[] { path, asString(type) };
        StrikePackage sp = find(ALL_COLS, where, args);

        return sp;
    }

    @Override
    public StrikePackage findByGuid(String guid) {
        if (guid == null) {
            return null;
        }

        // For example, "AB-CD" becomes "ab-cd", which matches a guid saved as "AB-CD" through
        // getContentValues.
        guid = guid.toLowerCase();
        String where = "guid=?";
        String[] args = new String[] { guid };
        StrikePackage sp = find(ALL_COLS, where, args);

        return sp;
    }

    @Override
    public StrikePackage find(int type) {
        String where = "type=?";
        StrikePackage sp = find(ALL_COLS, where, new String[] {
                asString(type)
        });
        return sp;
    }

    @Override
    public List<StrikePackage> findList(boolean isInstalled) {
        String selection = "is_installed=?";
        // The boolean is bound as "1" or "0", matching both the integers from getContentValues and
        // the strings from the install updaters.
        String[] selectionArgs = new String[] {isInstalled ? "1" : "0"};
        return findList(ALL_COLS, selection, selectionArgs, null);
    }

    @Override
    public void updateInstallStatus(int type, boolean installed) {
        ContentValues cv = new ContentValues();
        // Sets the flag on every row of the given type. The string "1" or "0" is stored as an
        // integer through the column's INT affinity.
        cv.put("is_installed", installed ? "1" : "0");
        getDatabase().update(getTableName(), cv, "type=?", new String[]{asString(type)});
    }

    private void updateInstallById(long id, boolean installed) {
        ContentValues cv = new ContentValues();
        cv.put("is_installed", installed ? "1" : "0");
        // Called from findByCursor to store the file-existence result for a single row.
        getDatabase().update(getTableName(), cv, "_id=?", new String[]{asString(id)});
    }

    @Override
    public boolean delete(long id) {
        boolean isOK = false;
        final int OK = 1;
        // True only when exactly one row with this _id was deleted; an unknown id returns false.
        isOK = (OK == getDatabase().delete(getTableName(), "_id=?", new String[]{asString(id)}));
        return isOK;
    }
}
