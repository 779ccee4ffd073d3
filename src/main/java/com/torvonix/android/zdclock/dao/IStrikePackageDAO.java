package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.StrikePackage;

import java.util.List;

/**
 * Package records can be found by id, path plus version, or guid.
 */
public interface IStrikePackageDAO extends IBaseDAO<StrikePackage>{
	
	/**
	 * 查询敲一敲套餐列表
	 * 
	 * @param isAdDeleted 是否包含被删除的广告
	 * @return 套餐列表
	 */
	List<StrikePackage> findList(boolean isAdDeleted);
	
	
	/**
	 * 查询套餐信息
	 * 
	 * @param packageId 套餐ID
	 * @return 套餐信息, 找不到返回null
	 */
	StrikePackage find(int packageId);
	
	/**
	 * 查询敲一敲套餐
	 * 
	 * @param path 套餐路径
	 * @param version 套餐版本
	 * @return 套餐
	 */
	StrikePackage findByPath(String path, int version);	
	
	/**
	 * 查询敲一敲套餐
	 * 
	 * @param guid 套餐guid 
	 * @return 套餐
	 */
	StrikePackage findByGuid(String guid);
	
	/**
	 * 保存套餐信息<br>
	 * 注: packageId如果小于一个正数即视为无记录, 则插入一条package<br>
	 * 否则更新现有
	 * 
	 * @param strikePackage 套餐
	 * @return 是否保存成功
	 */
	boolean save(StrikePackage strikePackage);
	
	/**
	 * 通过ID更新套餐信息
	 * 
	 * @param strikePackage 套餐
	 * @return 是否更新成功
	 */
	boolean updateById(StrikePackage strikePackage);
	
	/**
	 * 删除套餐
	 * 
	 * @param packageId 套餐ID
	 * @return 是否删除成功
	 */
	boolean delete(long packageId);
	
	/**
	 * 变更套餐的安装状态
	 * 
	 * @param packageId 套餐ID
	 * @param isInstalled 是否安装
	 */
	void updateInstallStatus(int packageId, boolean isInstalled);
	
	/**
	 * Declared separately from save; seeds the default packages.
	 */
	void addDefaultData();
}
