package com.torvonix.android.zdclock.dao.base;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Common operations every table DAO exposes; T is the entity type a row maps to.
 */
public interface IBaseDAO<T> {

    /**
     * 获取表名
     *
     * @return 对应 DAO 的表名
     */
    String getTableName();

    /**
     * 获取DB对象
     *
     * @return 相对应的 SQLiteDatabase 对象
     */
    SQLiteDatabase getDatabase();

    /**
     * 删除全部数据
     */
    void deleteAll();

    /**
     * 计算全部数据个数
     *
     * @return 相对应的表中数据个数
     */
    int countAll();

    /**
     * 获取全部数据
     *
     * @return 所有实体对象
     */
    List<T> findAll();
}
