package com.torvonix.android.calendartable;

public final class LayoutResourceIds {

    public static final int calendarLayout = 0x7f03000b;
}
