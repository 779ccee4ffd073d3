/*
 * Describes the app database to the DatabaseConfig interface: a fixed file name, the schema
 * version and the list of table classes, all served from a single lazily created instance.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.DatabaseConfig;
import com.torvonix.android.zdclock.dao.base.SQLiteManager;
import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.ExtraInfoDAOImpl;
import com.torvonix.android.zdclock.dao.impl.HistoryClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.LastUseTemplateDAOImpl;
import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.dao.impl.StrikePackageDAOImpl;
import com.torvonix.android.zdclock.dao.impl.TextCacheDAOImpl;
import com.torvonix.android.zdclock.dao.impl.UserFavSettingsDAOImpl;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.dao.impl.TorvoNixADDAOImpl;

import java.util.ArrayList;
import java.util.List;

public final class AppDatabaseConfig implements DatabaseConfig {
	
	public static final int DB_VERSION = 36;
	private static final String DB_NAME = "zdclock.db";
	private static AppDatabaseConfig instance;
	
	public static AppDatabaseConfig getInstance() {
		// Created on the first call and reused after that; the class keeps no other state.
		if (instance == null) {
			instance = new AppDatabaseConfig();
		}
		return instance;
	}
	
	@Override
	public String getDatabaseName() {
		return DB_NAME;
	}
	
	@Override
	public int getDatabaseVersion() {
		return DB_VERSION;
	}
	
	@Override
	public List<Class<? extends SQLiteManager.SQLiteTable>> getTables() {
		// A new list on each call, in the order the classes are added, so callers may change it
		// freely.
		List<Class<? extends SQLiteManager.SQLiteTable>> ret = new ArrayList<Class<? extends SQLiteManager.SQLiteTable>>();
		ret.add(ClockDAOImpl.class);
		ret.add(HistoryClockDAOImpl.class);
		ret.add(ExtraInfoDAOImpl.class);
		ret.add(TextCacheDAOImpl.class);
		ret.add(UsrDataDAOImpl.class);
		ret.add(MediaSettingsDAOImpl.class);
		ret.add(LastUseTemplateDAOImpl.class);	// 此表已经废弃
		ret.add(UserFavSettingsDAOImpl.class);
		ret.add(StrikePackageDAOImpl.class);
		ret.add(TorvoNixADDAOImpl.class);
		return ret;
	}
}
