package com.torvonix.android.calendartable;

public final class StringResourceIds {

    public static final int monthTitle = 0x7f0800fd;
    public static final int weekdayNames = 0x7f0800fb;
}
