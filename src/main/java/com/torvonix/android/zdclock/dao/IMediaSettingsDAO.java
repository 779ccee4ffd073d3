/*
 * Contract for MediaSettings rows: lookup by template id, update by template type, save, ringtone
 * path replacement and creation of default rows.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.MediaSettings;

public interface IMediaSettingsDAO extends IBaseDAO<MediaSettings> {
	MediaSettings findByTid(final int templateId);
	boolean updateByTemplateType(MediaSettings mediaSettings);
	boolean save(MediaSettings settings);
    void updateRingtonePath(String oldPath, String newPath, String strikePoint);
    
    void addDefaultData();
	MediaSettings createDefaultStrikeSetting();
}
