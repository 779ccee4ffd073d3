/*
 * Moves extra-info values of type 6 into the clock table's clock_uid column, keyed by each entry's
 * clock id. Those entries are then deleted from the extra-info table.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.ExtraInfo;

import java.util.List;

public class ExtraInfoDAOPatcher35 implements IPatcher<ExtraInfo> {

	@Override
	public int getSupportMaxVersion() {
		return 35;
	}

	@Override
	public void execute(BaseDAO<ExtraInfo> oThis, SQLiteDatabase db, Context ctx) {
		// Every row and column is loaded, because the type filter runs in Java rather than in the
		// query.
		Cursor cursor = db.query(oThis.getTableName(), BaseDAO.ALL_COLS, null, null, null, null, null);
		List<ExtraInfo> extraInfos = oThis.findListByCursor(cursor);
		for (ExtraInfo info : extraInfos) {
			if (info.getType() == 6) {
				ContentValues cv = new ContentValues();
				cv.put("clock_uid", info.getValue());
				// If no clock has that id, the update changes nothing, yet the entry is still
				// deleted below.
				db.update("clock", cv, "_id=?", new String[]{Long.toString(info.getClockId())});
			}
		}
		// 完成转移数据后，删除已转移的数据。版本35
		db.delete(oThis.getTableName(), "type=?", new String[]{Integer.toString(6)});
	}
}
