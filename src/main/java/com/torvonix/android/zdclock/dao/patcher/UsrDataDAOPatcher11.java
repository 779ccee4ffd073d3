/*
 * UsrData upgrade step for version 11. It adds a category column and sets type to 2 on every
 * existing row. It then copies the value column of the forein_bank and relation_usr tables into
 * new rows with categories 6 and 1.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.HashMap;
import java.util.Map;

public class UsrDataDAOPatcher11 implements IPatcher<UsrData> {

	@Override
	public int getSupportMaxVersion() {
		return 11;
	}

	@Override
	public void execute(BaseDAO<UsrData> dao, SQLiteDatabase db, Context ctx) {
		UsrDataDAOImpl impl = (UsrDataDAOImpl) dao;
		
		Map<String, String> newColumns = new HashMap<String, String>();
		newColumns.put("category", "INT");
		dao.addColumns(db, newColumns);

		ContentValues values = new ContentValues();
		values.put("type", 2);
		// The null where clause and null arguments make this update apply to every row in the
		// table at this point.
		db.update(dao.getTableName(), values, null, null);
		
		convert(impl, db, "forein_bank", 6);
		convert(impl, db, "relation_usr", 1);
	}
	

	private void convert(UsrDataDAOImpl impl, 
			SQLiteDatabase db, String name, int category) {
		
		// Reads only the value column of the named source table. An empty table skips the loop
		// because moveToFirst returns false. The finally block closes the cursor even if an add
		// throws.
		Cursor cursor = db.query(name, new String[]{ "value" }, null, null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					String value = cursor.getString(0);
					
					impl.add(db, value, category, 2);
					
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
	}
}
