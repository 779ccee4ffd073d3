/*
 * Deprecated contract that adds only a save method for ExpireClock to IBaseDAO.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.ExpireClock;

@Deprecated
public interface IExpireClockDAO extends IBaseDAO<ExpireClock> {
	
	/**
	 * 保存ExpireClock
	 * 
	 * @param expireClock 过期提醒信息
	 * @return 保存是否成功
	 */
	boolean save(ExpireClock expireClock);
}
