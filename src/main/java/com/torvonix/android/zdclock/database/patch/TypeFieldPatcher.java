/*
 * Version 11 migration on UsrDataTable that adds a category column and sets type to 2 on every
 * existing row. It then inserts values read from the forein_bank and relation_usr tables, tagged 6
 * and 1 respectively.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.UsrDataTable;

import java.util.HashMap;
import java.util.Map;

public class TypeFieldPatcher implements Migration {

	@Override
	public final int getVersion() {
		return 11;
	}

	/**
	 * Reads the value column of each row in tableName and passes it as the id to insertValue,
	 * along with value and 2. An empty table makes moveToFirst false, so nothing is inserted. The
	 * cursor is closed in finally even if insertValue throws.
	 */
	private static void updateTypesForTable(UsrDataTable dao, SQLiteDatabase db, String tableName, int value) {
		Cursor cursor = db.query(tableName, new String[] {"value"}, null, null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					String id = cursor.getString(0);
					dao.insertValue(db, id, value, 2);
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		UsrDataTable secondaryDao = (UsrDataTable) dao;
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("category", "INT");
		dao.addColumns(db, defColumns);
		ContentValues values = new ContentValues();
		values.put("type", 2);
		// A null where clause updates every row. It runs before the copies below, so it only
		// touches rows present before this step.
		db.update(dao.getTableName(), values, null, null);
		updateTypesForTable(secondaryDao, db, "forein_bank", 6);
		updateTypesForTable(secondaryDao, db, "relation_usr", 1);
	}
}
