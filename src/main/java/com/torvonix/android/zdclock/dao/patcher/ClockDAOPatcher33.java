/*
 * Adds clock_uid, update_time and status columns to the clock table, then calls
 * ClockDAOImpl.addDefaultValue33 on the same handle.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

public class ClockDAOPatcher33 implements IPatcher<Clock> {

	@Override
	public int getSupportMaxVersion() {
		return 33;
	}

	@Override
	public void execute(BaseDAO<Clock> oThis, SQLiteDatabase db, Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		ms.put("clock_uid", "TEXT");
		ms.put("update_time", "LONG");
		ms.put("status", "INT");
		// Column creation sits outside the try, so its failure still aborts execute. Only the
		// default-value step may fail quietly.
		oThis.addColumns(db, ms);
		// oThis must be a ClockDAOImpl, or this cast throws before the try is reached.
		ClockDAOImpl clockDao = (ClockDAOImpl) oThis;
		try {
			clockDao.addDefaultValue33(db);
		} catch (Exception e) {
			// 出错时只记录日志，不中断升级
			Log.e("ClockDAOPatcher33", e.toString());
		}
	}

}
