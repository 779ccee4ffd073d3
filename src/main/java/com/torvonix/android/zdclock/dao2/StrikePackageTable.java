/*
 * Reads and writes strike_package rows as StrikeItem objects on the shared ZdclockDatabase, with
 * several columns stored under other property names (detail_url as iconUrl, icon as shortName,
 * zip_path as note, and so on). mapRow and toContentValues hold the two directions of that
 * mapping, and any new column must be added to both and to onCreate. onCreate builds the schema
 * and seeds three default packages through populateDefaults, which clear4 also calls. Reading a
 * type 2 row can write back to the table, because its install flag is re-derived from whether its
 * path exists. Guids are lower-cased both on write and in getByName.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.common.AppInfoUtils;
import com.torvonix.android.common.FileUtils;
import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.CountDownDao;
import com.torvonix.android.zdclock.database.ZdclockDatabase;
import com.torvonix.android.zdclock.database.patch.DbUpgradeTo29;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.model.StrikeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrikePackageTable extends BaseDao implements CountDownDao{

    public StrikePackageTable(Context context) {
        // Also registers DbUpgradeTo29 with BaseDao for this table.
        super("strike_package", context, ZdclockDatabase.getInstance());
        addMigration(DbUpgradeTo29.class);
    }

    @Override
    protected final Object mapRow(Cursor cursor) {
        StrikeItem item = new StrikeItem();
        int index = -1;

        if ((index = cursor.getColumnIndex("author")) >= 0) {
            item.setAuthor(cursor.getString(index));
        }

        if ((index = cursor.getColumnIndex("create_time")) >= 0) {
            item.setCreateTime(cursor.getLong(index));
        }

        if ((index = cursor.getColumnIndex("detail_url")) >= 0) {
            item.setIconUrl(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("download_url")) >= 0) {
            item.setDownloadUrl(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("icon_download_url")) >= 0) {
            item.setImagePath(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("icon")) >= 0) {
            item.setShortName(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("is_installed")) >= 0) {
            // Only a stored 1 counts as installed; 0, NULL or any other number reads as false.
            item.setEnabled(cursor.getInt(index) == 1 ? true : false);
        }
        if ((index = cursor.getColumnIndex("name")) >= 0) {
            item.setName(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("path")) >= 0) {
            item.setPath(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("preview_sound_path")) >= 0) {
            item.setSummary(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("size")) >= 0) {
            item.setSize(cursor.getLong(index));
        }
        if ((index = cursor.getColumnIndex("type")) >= 0) {
            item.setType(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("api_ver")) >= 0) {
            item.setApiVer(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("pkg_ver")) >= 0) {
            item.setPkgVer(cursor.getInt(index));
        }
        if ((index = cursor.getColumnIndex("detail")) >= 0) {
            item.setDetail(cursor.getString(index));
        }
        // The id must be read before the type 2 check below, because that check uses it to update
        // the row.
        if ((index = cursor.getColumnIndex("_id")) >= 0) {
            item.setId(cursor.getLong(index));
        }
        if ((index = cursor.getColumnIndex("preview_sound_url")) >= 0) {
            item.setExtra(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("guid")) >= 0) {
            item.setGuid(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("zip_path")) >= 0) {
            item.setNote(cursor.getString(index));
        }
        // For type 2 packages the stored install flag follows the path check
        if (item.getType() == 2) {
            // If the stored flag disagrees with the file check, the row is rewritten at once. For
            // example, a row stored with 1 whose path no longer exists becomes 0 both in the table
            // and in the returned item.
            boolean checked = FileUtils.exists(item.getPath());
            if (checked != item.isEnabled()) {
                long id = item.getId();
                ContentValues values = new ContentValues();
                // Written as the text "1" or "0", whereas toContentValues writes the integers 1
                // and 0. The column is declared INT, so SQLite's integer affinity stores both
                // forms as integers.
                values.put("is_installed", checked ? "1" : "0");
                getDatabase().update(getTableName(), values,
                        "_id=?", new String[] { stringOrNull(id) });
                item.setEnabled(checked);
            }
        }
        return item;
    }

    /**
     * Produces the inverse of mapRow's mapping, without _id. As a side effect it lower-cases the
     * guid on the item passed in.
     */
    private static ContentValues toContentValues(StrikeItem item) {
        ContentValues values = new ContentValues();
        values.put("author", item.getAuthor());
        values.put("create_time", item.getCreateTime());
        values.put("detail_url", item.getIconUrl());
        values.put("download_url", item.getDownloadUrl());
        values.put("icon_download_url", item.getImagePath());
        values.put("icon", item.getShortName());
        values.put("is_installed", item.isEnabled() ? 1 : 0);
        values.put("name", item.getName());
        values.put("path", item.getPath());
        values.put("preview_sound_path", item.getSummary());
        values.put("size", item.getSize());
        values.put("type", item.getType());
        values.put("api_ver", item.getApiVer());
        values.put("preview_sound_url", item.getExtra());
        values.put("pkg_ver", item.getPkgVer());
        values.put("guid", item.getGuid());
        values.put("zip_path", item.getNote());
        // Overwrites the guid put above with the lower-cased form. This matches getByName, so guid
        // lookups ignore case.
        if (item.getGuid() != null) {
            item.setGuid(item.getGuid().toLowerCase());
            values.put("guid", item.getGuid());
        }
        // A null detail is left out entirely, so an update through remove keeps the stored detail,
        // and an insert leaves it NULL.
        if (item.getDetail() != null) {
            values.put("detail", item.getDetail());
        }
        return values;
    }

    @Override
    public final StrikeItem getByName(String guid) {
        if (guid == null) {
            return null;
        } else {
            guid = guid.toLowerCase();

            String[] args = new String[] { guid };
            return (StrikeItem)findFirst(ALL_COLUMNS, "guid=?", args);
        }
    }

    @Override
    public final StrikeItem getByNameAndType(String name, int type) {
        if (name == null) {
            return null;
        } else {
            String[] args = new String[] {
                    name,
                    stringOrNull(type)
            };

            return (StrikeItem) findFirst(ALL_COLUMNS, "path=? AND type=?", args);
        }
    }

    @Override
    public final List listAll() {
        return queryList(ALL_COLUMNS, "is_installed=?",
                new String[] { "1" }, null);
    }

    @Override
    public final boolean deleteById(long packageId) {
        // True only when exactly one row was deleted, so an unknown id gives false.
        return 1 == getDatabase().delete(getTableName(), "_id=?",
                new String[] { stringOrNull(packageId) });
    }

    @Override
    public final boolean add(StrikeItem item) {
        return insertPackage(getDatabase(), item);
    }

    /**
     * Takes the database explicitly so that populateDefaults can write through the handle given to
     * onCreate. A null item or an id of 0 or less returns false, and in that case the item's id is
     * left unchanged.
     */
    private boolean insertPackage(SQLiteDatabase database, StrikeItem item) {
        boolean result = false;
        if (item != null) {
            ContentValues values = toContentValues(item);
            long id = insert2(database, values);
            if (id > 0) {
                item.setId(id);
                result = true;
            }
        }
        return result;
    }

    @Override
    public final StrikeItem getLatest() {
        return (StrikeItem) findFirst(ALL_COLUMNS, "type=?", new String[] { stringOrNull(0) });
    }

    @Override
    public final boolean remove(StrikeItem item) {
        boolean result = false;
        if (item != null) {
            ContentValues values = toContentValues(item);
            int count = getDatabase().update(getTableName(),
                    values,
                    "_id=?",
                    new String[] { stringOrNull(item.getId()) }
            );
            if (count == 1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void clear4() {
        populateDefaults(getDatabase());
    }

    private void populateDefaults(SQLiteDatabase db) {
        // The first default comes fully built from StrikeItem.createDefault and is inserted as is.
        StrikeItem si = StrikeItem.createDefault(getContext());
        insertPackage(db, si);

        final String stdfileName = "zdstrike_std.apk";
        // The download URL is a fixed base with the apk file name appended.
        final String stdDownloadUrl = "http://download.example/strike/" + stdfileName;

        si = new StrikeItem(getContext().getString(ResourceIds2.strikeStandardName),
                "com.torvonix.android.zdclockstrike.standard",
                stdDownloadUrl
        );

        PackageManager pm = getContext().getPackageManager();
        // The second constructor argument becomes the path, and it is used here as a package name.
        // The row counts as installed when AppInfoUtils finds that package.
        Object packInfo = AppInfoUtils.getAppInfo(pm, si.getPath());
        si.setEnabled(packInfo != null);
        si.setAuthor(getContext().getString(ResourceIds2.strikeAuthor));

        insertPackage(db, si);

        final String sweetFileName = "zdstrike_sweet.apk";
        final String sweetDownloadUrl = "http://download.example/strike/" + sweetFileName;
        si = new StrikeItem(getContext().getString(ResourceIds2.strikeSweetName),
                "com.torvonix.android.zdclockstrike.sweet",
                sweetDownloadUrl);

        si.setAuthor(getContext().getString(ResourceIds2.strikeAuthor));
        packInfo = AppInfoUtils.getAppInfo(pm, si.getPath());
        si.setEnabled(packInfo != null);

        insertPackage(db, si);
    }

    @Override
    public final void reset() {
        ContentValues values = new ContentValues();
        values.put("is_installed", "0");
        String[] args = new String[] { stringOrNull(1) };
        SQLiteDatabase db = getDatabase();
        db.update(getTableName(), values, "type=?", args);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The columns are collected in a HashMap, so the map gives them no fixed order. Seeding
        // runs on the db passed in, right after the table is created.
        Map columns = new HashMap();
        columns.put("_id", "INTEGER PRIMARY KEY");
        columns.put("author", "TEXT");
        columns.put("create_time", "LONG");
        columns.put("detail_url", "TEXT");
        columns.put("download_url", "TEXT");
        columns.put("icon_download_url", "TEXT");
        columns.put("icon", "TEXT");
        columns.put("is_installed", "INT");
        columns.put("name", "TEXT");
        columns.put("path", "TEXT");
        columns.put("preview_sound_path", "TEXT");
        columns.put("preview_sound_url", "TEXT");
        columns.put("size", "LONG");
        columns.put("type", "INT");
        columns.put("api_ver", "INT");
        columns.put("detail", "TEXT");
        columns.put("pkg_ver", "INT");
        columns.put("guid", "TEXT");
        columns.put("zip_path", "TEXT");
        createTable(db, columns);
        populateDefaults(db);
    }

}
