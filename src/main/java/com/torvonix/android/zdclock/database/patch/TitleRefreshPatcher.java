/*
 * Version 19 migration that adds a title column and then fills it for every row. Each title is a
 * label that ClockLabelResolver computes from the detail and its template id.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.model.AlarmDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleRefreshPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 19;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("title", "TEXT");
		// The title column is added before the loop because every update below writes to it.
		dao.addColumns(db, defColumns);

		List<AlarmDetail> details = dao.readAll(db);
		for (AlarmDetail detail : details) {

			ContentValues values = new ContentValues();
			values.put("title", ClockLabelResolver.resolveLabel(context, db, detail, detail.getTemplateId()));
			// Rows are matched by _id using the detail's getRowId, one update per detail.
			db.update(dao.getTableName(), values, "_id=?",
					new String[]{Long.toString(detail.getRowId())});
		}
	}
}
