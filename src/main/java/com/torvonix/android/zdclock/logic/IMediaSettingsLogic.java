/*
 * Declares MediaSettings access by type id, strike and default settings, and updateByTid. Of the
 * two tid getters, only getNotNullMediaSettingsByTid is named for a non-null result, so callers of
 * getMediaSettingsByTid should check for null.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.MediaSettings;

import java.util.List;

public interface IMediaSettingsLogic {

    /**
     * 通过类型ID来获取相应的音频数据
     * @param tid
     */
    MediaSettings getNotNullMediaSettingsByTid(int tid);

    /**
     * 通过类型ID来获取相应的音频数据
     * @param tid
     */
    MediaSettings getMediaSettingsByTid(int tid);

    List<MediaSettings> getMediaSettingsList();

    MediaSettings getStrikeMediaSettings();

    /**
     * 按类型ID进行更新
     * @param mediaSettings
     */
    boolean updateByTid(MediaSettings mediaSettings);

    MediaSettings getDefaultStrikeSetting();

    MediaSettings getDefaultSettings();
}
