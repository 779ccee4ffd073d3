package com.torvonix.android.zdclock.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step, created by reflection and run during upgrade.
 */
public interface Migration {

    /**
     * 执行升级
     *
     * @param dao
     * @param db
     * @param context
     */
    public void migrate(BaseDao dao, SQLiteDatabase db,
			Context context);

	/**
	 * 版本号
	 */
	public int getVersion();
}
