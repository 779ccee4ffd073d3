package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.logic.impl.exception.AlreadyExistException;
import com.torvonix.android.zdclock.logic.impl.exception.TextTooLongException;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.List;

/**
 * User data records grouped by type.
 */
public interface IUsrDataLogic {

	/**
	 * 通过type获取数据
	 * @param type
	 */
	List<UsrData> getUsrDataList(int type);
	
	/**
	 * 通过type和code获取数据
	 * @param type
	 * @param code
	 */
	List<UsrData> getUsrDataList(int type, int code);
	
	/**
	 * 获取所有数据
	 */
	List<UsrData> getUsrDataList();
	
	/**
	 * 删除一条数据
	 * @param id
	 */
	boolean delete(int id);

	/**
	 * Deletes every record; the overload deletes one type only.
	 */
	void deleteAll();

	void deleteAll(int type);
	
	/**
	 * deleteDefault and loadDefault drop or load the default records of a type.
	 */
	void deleteDefault(int type);
	
	void loadDefault(int type);
	
	/**
	 * 添加一条数据
	 * @param usrData
	 * @throws AlreadyExistException 数据重复
	 * @throws TextTooLongException 文字太长
	 */
	boolean add(UsrData usrData) throws AlreadyExistException, TextTooLongException;
}
