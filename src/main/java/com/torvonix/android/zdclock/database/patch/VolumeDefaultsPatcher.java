/*
 * Version 6 migration that adds volume, crescendo, duration, silent-ring and title columns and
 * fills them on every row. It then rewrites template types and loop settings for two template
 * types.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.settings.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class VolumeDefaultsPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 6;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("is_cresc", "INT");
		defColumns.put("duration", "LONG");
		defColumns.put("is_silent_ring", "INT");
		defColumns.put("volume_value", "INT");
		defColumns.put("title", "TEXT");
		dao.addColumns(db, defColumns);
		// With a null where clause, every row gets volume 80, no crescendo, duration 60000 and the
		// silent flag from PreferenceStore. Booleans are bound as 1 or 0.
		ContentValues values = new ContentValues();
		values.put("volume_value", 80);
		values.put("is_cresc", false);
		values.put("duration", 60000L);
		values.put("is_silent_ring", PreferenceStore.getInstance(context).isSilentMode(context));
		db.update(dao.getTableName(), values, null, null);

		// Rows with template_type 18 are moved to 21. The next update matches 19, so the two
		// updates touch different rows.
		ContentValues reminderValues = new ContentValues();
		reminderValues.put("template_type", 21);
		db.update(dao.getTableName(), reminderValues,
				"template_type=?",
				new String[]{ Integer.toString(18) });
		ContentValues clockValues = new ContentValues();
		// The gap list holds twelve values, 0 through 11, stored as one comma-separated string.
		clockValues.put("loop_gap_value", "0,1,2,3,4,5,6,7,8,9,10,11");
		clockValues.put("loop_type", 0);
		db.update(dao.getTableName(), clockValues,
				"template_type=?",
				new String[]{ Integer.toString(19) });
	}
}
