/*
 * Version 28 migration that copies the selected strike package's name and path into the ring
 * settings of template type 22. It passes those settings to add and then inserts the default
 * template.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.MediaSettingsDao;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.settings.PreferenceStore;

public class DefaultAlarmPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 28;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		MediaSettingsDao dao2 = (MediaSettingsDao) dao;
		RingtoneSettings clch_setting = dao2.queryByTemplateType(db, 22);
		// The strike item is looked up through the schedule service, using the id of the strike
		// package stored in PreferenceStore.
		StrikeItem item = ServiceProvider.getScheduleService(context)
				.findStrikeItem(PreferenceStore.getInstance(context).getStrikePackage().getId());
		clch_setting.setRingtoneName(item.getName());
		clch_setting.setRingtonePath(item.getPath());
		// add receives the modified settings object; insertDefaultTemplate then runs on the same
		// db handle.
		dao2.add(clch_setting);
		dao2.insertDefaultTemplate(db);
	}
}
