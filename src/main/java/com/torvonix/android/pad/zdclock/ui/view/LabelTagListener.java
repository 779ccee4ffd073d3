package com.torvonix.android.pad.zdclock.ui.view;

/**
 * 标签选择、长按事件监听器
 *
 */
public interface LabelTagListener {

	void onTagClick(String tag);

	/**
	 * 
	 * @param id 标签的标记值
	 * @param tag 标签名
	 */
	void onTagLongClick(int id, String tag);
}
