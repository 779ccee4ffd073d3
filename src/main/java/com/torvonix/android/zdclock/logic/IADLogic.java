/*
 * Declares ad access: refreshAD returns nothing, and the other methods return one prepared getup
 * ad or the home and strike ad lists.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.TorvoNixAD;

import java.util.List;

public interface IADLogic {
	void refreshAD();
	
	/**
	 * 获取即将被播放的广告
	 * @return 如果显示广告的音频文件不存在或者其他原因导致不能播放，则返回null
	 */
	TorvoNixAD getPreparedGetupAD();
	
	List<TorvoNixAD> getHomeADList();
	
	/**
	 * 获取报时相关的广告列表
	 */
	List<TorvoNixAD> getStrikeADList();

}
