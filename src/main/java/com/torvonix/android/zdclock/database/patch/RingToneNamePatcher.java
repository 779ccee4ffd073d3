/*
 * Version 8 migration that adds a ring_tone_name TEXT column to the DAO's table. Exceptions from
 * addColumns are not caught and reach the caller of apply.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

/**
 * 为铃声名称加入数据库
 *
 */
public class RingToneNamePatcher implements Migration {
	@Override
	public final int getVersion() {
		return 8;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("ring_tone_name", "TEXT");
		dao.addColumns(db, defColumns);
	}

}
