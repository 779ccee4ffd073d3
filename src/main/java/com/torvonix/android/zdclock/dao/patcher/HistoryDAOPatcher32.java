/*
 * Adds a TEXT icon_url column to the history table, the same column ClockDAOPatcher32 adds to
 * clocks under the same version number.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.HashMap;
import java.util.Map;

public class HistoryDAOPatcher32 implements IPatcher<HistoryClock> {

	@Override
	public int getSupportMaxVersion() {
		return 32;
	}

	@Override
	public void execute(BaseDAO<HistoryClock> oThis, SQLiteDatabase db,
			Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		// 版本32，添加icon_url字段
		ms.put("icon_url", "TEXT");
		// No update follows this call, so existing rows keep no icon_url value.
		oThis.addColumns(db, ms);
	}

}
