/*
 * Adds the TEXT icon_url column to the clock table once more. If addColumns fails, the error is
 * logged under the class name instead of being thrown.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

public class ClockDAOPatcher34 implements IPatcher<Clock> {

	@Override
	public int getSupportMaxVersion() {
		return 34;
	}

	@Override
	public void execute(BaseDAO<Clock> oThis, SQLiteDatabase db, Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		ms.put("icon_url", "TEXT");
		// Any exception is caught, so execute returns normally whether or not the column was
		// added.
		try {
			oThis.addColumns(db, ms);
		} catch (Exception e) {
			// 出错时只记录日志，不中断升级
			Log.e("ClockDAOPatcher34", e.toString());
		}
	}

}
