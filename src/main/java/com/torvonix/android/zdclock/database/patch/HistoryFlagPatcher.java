/*
 * Version 4 migration that adds an is_create_history INT column.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class HistoryFlagPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 4;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("is_create_history", "INT");
		// Any exception from addColumns is logged through LogUtil and not rethrown, so apply
		// returns normally even when the column cannot be added.
		try {
			dao.addColumns(db, defColumns);
		} catch (Exception e) {
			LogUtil.logError(e);
		}
	}
}
