package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.model.LTemplate;

/**
 * Read-only template lookup.
 */
public interface ITemplateDAO {
	/**
	 * 查找Template
	 * 
	 * @param tid Template id
	 * @return 返回数据库中对应id的Template
	 */
	LTemplate find(int tid);
	
	/**
	 * 查找Tid list
	 * 
	 * @param tid Template id
	 */
	Integer[] findList(int... tid);
}
