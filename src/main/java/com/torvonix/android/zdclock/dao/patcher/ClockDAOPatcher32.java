/*
 * Adds a TEXT icon_url column to the clock table. ClockDAOPatcher34 adds the same column again
 * inside a try block.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

public class ClockDAOPatcher32 implements IPatcher<Clock> {

	@Override
	public int getSupportMaxVersion() {
		return 32;
	}

	@Override
	public void execute(BaseDAO<Clock> oThis, SQLiteDatabase db, Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		// 版本32，添加icon_url字段
		ms.put("icon_url", "TEXT");
		// Nothing is caught here, so a failure in addColumns propagates out of execute.
		oThis.addColumns(db, ms);
	}

}
