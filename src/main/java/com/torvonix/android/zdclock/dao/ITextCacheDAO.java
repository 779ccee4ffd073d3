/*
 * Fixes IBaseDAO to String entities and adds no methods of its own.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;

public interface ITextCacheDAO extends IBaseDAO<String> {
	
}
