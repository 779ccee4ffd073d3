package com.torvonix.android.calendartable;

public final class ColorResourceIds {

    public static final int selectedBackground = 0x7f07001e;
    public static final int todayBackground = 0x7f070021;
    public static final int holidayBackground = 0x7f07001f;
}
