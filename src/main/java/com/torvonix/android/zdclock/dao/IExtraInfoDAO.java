/*
 * Contract for ExtraInfo rows, keyed by clock id or by template id and type; type is a String in
 * exist and find but an int in findItem, which also has an overload taking an open database.
 */
package com.torvonix.android.zdclock.dao;

import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.ExtraInfo;

import java.util.List;

public interface IExtraInfoDAO extends IBaseDAO<ExtraInfo> {
	boolean save(ExtraInfo extraInfo);
	List<ExtraInfo> findListByClockId(long clockId);
	boolean exist(int tid, String type);
	ExtraInfo findItem(long clockId, int type);
    ExtraInfo findItem(SQLiteDatabase db, long clockId, int type);
	ExtraInfo find(int tid, String type);
	void deleteByClockId(long clockId);
}
