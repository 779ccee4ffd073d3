/*
 * Deprecated contract for Template rows: listing the shown ones, saving, and checking or deleting
 * by template id.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.Template;

import java.util.List;

/**
 * 此类已经废弃，不允许引用！
 */
@Deprecated
public interface ILastUseTemplateDAO extends IBaseDAO<Template> {
	
	List<Template> findAllShow();
	boolean save(Template lastUseData);
	boolean isExist(int templateId);
	void deleteByTid(int templateId);
	
}
