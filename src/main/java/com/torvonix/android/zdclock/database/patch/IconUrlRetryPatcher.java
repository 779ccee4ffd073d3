/*
 * Version 34 migration that adds an icon_url TEXT column and tolerates failure while doing so.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

public class IconUrlRetryPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 34;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("icon_url", "TEXT");
		// A failure here is logged under the tag ClockDAOPatcher34 and swallowed, so apply
		// finishes even if the column cannot be added.
		try {
			dao.addColumns(db, defColumns);
		} catch (Exception e) {
			Log.e("ClockDAOPatcher34", e.toString());
		}
	}
}
