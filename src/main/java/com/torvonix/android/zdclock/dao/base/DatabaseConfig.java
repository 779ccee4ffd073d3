package com.torvonix.android.zdclock.dao.base;

import java.util.List;

/**
 * Supplies the database name, version and table classes that the SQLite layer builds from.
 */
public interface DatabaseConfig {
    /**
     * 获取数据库名字
     * 
     * @return 数据库名
     */
    String getDatabaseName();

    /**
     * 获取数据库版本号
     * 
     * @return 版本号
     */
    int getDatabaseVersion();

    /**
     * 获取数据库中表
     * <p>
     * SQLiteTable 中需要持久化的字段应该使用公共变量
     * 
     * @return 一组定义了数据存储结构的Class类
     */
    List<Class<? extends SQLiteManager.SQLiteTable>> getTables();
}
