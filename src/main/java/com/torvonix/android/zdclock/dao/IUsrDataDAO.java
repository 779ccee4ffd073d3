package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.List;

/**
 * DAO for user data rows, each tagged with an int type; every lookup and delete below is scoped by
 * that type.
 */
public interface IUsrDataDAO extends IBaseDAO<UsrData> {
    /**
     * 添加默认数据
     */
    void addDefaultData();

    /**
     * 获取默认铃声列表
     *
     * @param type 铃声type的值
     * @return 默认铃声列表
     */
    String[] getDefaultResourceList(int type);

    /**
     * 获取名字列表
     *
     * @param type 铃声名 type 的值
     * @return 名字列表
     */
    String[] getDefaultObjectList(int type);

    /**
     * 保存用户数据
     *
     * @param usrData 要保存的 UsrData 对象
     * @return 表示保存的成功的时候返回 true，否则返回 false.
     */
    boolean save(UsrData usrData);

    /**
     * 删除该主键对应的 Data 对象
     *
     * @param id 要删除 Data 的ID
     * @return 表示删除成功的时候返回 true，否则返回 false.
     */
    boolean delete(long id);

    /**
     * 删除 type = type 并且 value 列中的值 = value 的值
     *
     * @param value 要删除的数据
     * @param type  与 value 想对应的type
     * @return 表示删除成功的时候返回 true，否则返回 false.
     */
    boolean delete(String value, int type);

    /**
     * 删除 type = type的 Data 值
     *
     * @param type 对应的type
     * @return 表示删除成功的时候返回 true，否则返回 false.
     */
    boolean delete(int type, int num);

    /**
     * 删除 type = type的 Data 值
     *
     * @param type 对应的type
     */
    void deleteByType(int type);

    /**
     * 获取 type=type内所有的 Data
     *
     * @param type 与数据想对应的type
     * @return 所有 type=type的 Data
     */
    List<UsrData> findList(int type);

    /**
     * 获取type=type内最近count个的 Data
     *
     * @param type  与数据想对应的 Data 的值
     * @param count 要获取最近 Data 的个数
     * @return 满足条件的 Data 对象列表
     */
    List<UsrData> findList(int type, int count);

    /**
     * 检查是否存在 UsrData，与 type 想对应，Value 对象 value的值
     *
     * @param type  与数据想对应的type
     * @param value 要检查的数据
     * @return 表示存在的时候返回 true，否则返回 false.
     */
    boolean isExist(int type, String value);
}
