/*
 * Version 36 migration that writes delay count, crescendo flag and duration into three batches of
 * ClockDao templates. It then gives a generated uid to each alarm that lacks one. The template
 * updates run first. The uid pass goes through ClockDao's own findAll and update2 rather than the
 * db handle.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.database.table.ClockDao;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.android.zdclock.util.TimeUtil;

import java.util.List;

public class DelayCountPatcher implements Migration {

	/**
	 * Alarms whose uid fails PhoneStateUtil.isNotEmpty get a fresh uid from TimeUtil.generateUid.
	 * Each is written back on its own with update2, and alarms that already have a uid are
	 * untouched.
	 */
	private static void fillMissingUids(ClockDao dao) {
		List<AlarmClock> list = dao.findAll();
		for (AlarmClock alarm : list) {
			if (!PhoneStateUtil.isNotEmpty(alarm.getUid())) {
				alarm.setUid(TimeUtil.generateUid());
				dao.update2(alarm);
			}
		}
	}

	@Override
	public final int getVersion() {
		return 36;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		ClockDao dao2 = (ClockDao) dao;
		int addDefaltCounts = 5;

		// The same ContentValues serves all three batches, and each put replaces the earlier value
		// for its key. The batches therefore get 5/true/30000, 5/false/5000 and 2/true/30000.
		ContentValues values = new ContentValues();
		values.put("max_delay_count", addDefaltCounts);
		values.put("is_cresc", true);
		values.put("duration", 30000L);
		dao2.updateTemplates(values, new int[] {
			11, 16
		}, true);
		values.put("max_delay_count", addDefaltCounts);
		values.put("is_cresc", false);
		values.put("duration", 5000L);
		dao2.updateTemplates(values, new int[]{
			28,
			2, 1,
			26,
			9,
			10
		}, true);

		// This last batch passes false as the final argument and adds 22 to the ids used above.
		values.put("max_delay_count", 2);
		values.put("is_cresc", true);
		values.put("duration", 30000L);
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
		fillMissingUids(dao2);
	}
}
