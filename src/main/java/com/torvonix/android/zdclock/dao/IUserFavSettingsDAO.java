/*
 * Contract for UserFavSettings rows: save, plus an existence check and a lookup, both by template
 * id.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.UserFavSettings;

public interface IUserFavSettingsDAO extends IBaseDAO<UserFavSettings> {
	boolean save(UserFavSettings data);
	boolean isExist(int templateId);
	UserFavSettings findSettingsByTid(int tid);
}
