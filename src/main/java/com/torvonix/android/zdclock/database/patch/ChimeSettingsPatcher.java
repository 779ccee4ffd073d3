/*
 * Version 37 migration that writes max_delay_count into three batches of template ids through
 * ClockDao.updateTemplates.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.database.table.ClockDao;

public class ChimeSettingsPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 37;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		ClockDao dao2 = (ClockDao) dao;
		// One ContentValues is reused across all three calls. Each put replaces the previous
		// max_delay_count, so the first two batches get 5 and the last gets 2.
		ContentValues values = new ContentValues();
		values.put("max_delay_count", 5);
		dao2.updateTemplates(values, new int[]{
			11,
			16
		}, true);
		values.put("max_delay_count", 5);
		dao2.updateTemplates(values, new int[]{
			28,
			2, 1,
			26,
			9,
			10
		}, true);

		// This batch passes false as the last argument, unlike the two before it. It covers every
		// id from those batches plus 22.
		values.put("max_delay_count", 2);
		dao2.updateTemplates(values, new int[] {
				11,
				16,
				22,
				28,
				2,
				1,
				26,
				9,
				10 }, false);
	}
}
