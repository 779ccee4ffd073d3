package com.torvonix.android.calendartable.global;

/**
 * 共享数据（常量）
 */
public class Constant {

    /**
     * 港区
     */
    public static final String REGION_HONGKONG = "HK";

    /**
     * 港区 + 语言
     */
    public static final String LOCALE_HONGKONG = "zh_HK";
}
