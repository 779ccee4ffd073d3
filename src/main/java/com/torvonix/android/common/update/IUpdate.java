package com.torvonix.android.common.update;

/**
 * 控制升级流程的接口，其中升级流程包括：升级检测（本地参数）->升级检测（服务器数据）->解析ini文件->下载最新安装包->安装最新安装包
 *
 *
 */
public interface IUpdate {
	/**
	 * 处理异步更新结果，可根据不同类型区分升级流程的哪一个步骤。 
	 */
	public void handleUpdateResult(UpdateModel model);
	
	/**
	 * 处理异步更新进度
	 */
	public void handleUpdateProgress(UpdateModel model);
	
	/**
	 * 处理开始升级
	 */
	public void handleUpdateStart(UpdateModel model);
}
