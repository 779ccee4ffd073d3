/*
 * Adds an INT security column to the clock table through the base DAO's addColumns.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

/**
 * Clock 更新到25版本
 */
public class ClockDAOPatcher25 implements IPatcher<Clock> {

	@Override
	public int getSupportMaxVersion() {
		return 25;
	}

	@Override
	public void execute(BaseDAO<Clock> oThis, SQLiteDatabase db, Context ctx) {
		// The map goes from column name to SQL type, the same shape every patcher here passes to
		// addColumns.
		Map<String, String> ms = new HashMap<String, String>();
		ms.put("security", "INT");
		oThis.addColumns(db, ms);
	}

}
