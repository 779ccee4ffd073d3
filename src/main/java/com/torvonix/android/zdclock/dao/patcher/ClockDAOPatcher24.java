/*
 * Adds four clock columns through the base DAO, then has the clock DAO run updateAlarmStyle on the
 * same db handle.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

/**
 * Clock 升级到24版本
 */
public class ClockDAOPatcher24 implements IPatcher<Clock> {

	@Override
	public int getSupportMaxVersion() {
		return 24;
	}

	@Override
	public void execute(BaseDAO<Clock> oThis, SQLiteDatabase db, Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		ms.put("end_time", "LONG");
		// With this SQL default, SQLite fills 15 into existing rows and into new rows that give no
		// value.
		ms.put("max_delay_count", "INT default 15");
		ms.put("end_time_lunar", "TEXT");
		ms.put("alarm_style", "INT");
		// The columns are added before updateAlarmStyle runs. oThis must also be an IClockDAO, or
		// the cast that follows throws ClassCastException.
		oThis.addColumns(db, ms);
		((IClockDAO) oThis).updateAlarmStyle(db);
	}

}
