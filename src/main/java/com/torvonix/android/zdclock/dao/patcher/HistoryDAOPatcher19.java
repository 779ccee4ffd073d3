/*
 * Adds a TEXT title column to the history table. Each existing row then gets a default title from
 * TitlePacherUtils, the same helper ClockDAOPatcher18 uses for clocks.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryDAOPatcher19 implements
		IPatcher<HistoryClock> {

	@Override
	public int getSupportMaxVersion() {
		return 19;
	}

	@Override
	public void execute(BaseDAO<HistoryClock> oThis, SQLiteDatabase db, Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		ms.put("title", "TEXT");
		// The column must exist before the loop writes titles into it.
		oThis.addColumns(db, ms);
		List<HistoryClock> cs = oThis.findAll(db, null);
		for (HistoryClock c : cs) {
			ContentValues cv = new ContentValues();
			cv.put("title", TitlePacherUtils.getDefaultTitle(ctx, db, c, c.getTid()));
			// Each update targets one row by its _id, so rows are filled one at a time.
			db.update(oThis.getTableName(), cv, "_id=?",
					new String[]{Long.toString(c.getId())});
		}
	}

}
