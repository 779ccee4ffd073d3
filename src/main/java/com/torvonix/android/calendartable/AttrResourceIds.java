/*
 * Holds four constant arrays of attribute resource ids, grouped as primary, weekday, day and
 * secondary. Reordering entries changes what any index into an array refers to.
 */
package com.torvonix.android.calendartable;

public final class AttrResourceIds {

    public static final int[] primaryAttrs = {
        0x7f010000, 0x7f010001
    };

    public static final int[] weekdayAttrs = {
        0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
        0x7f010014, 0x7f010015
    };

    public static final int[] dayAttrs = {
        0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
        0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
        0x7f01000c, 0x7f01000d
    };

    public static final int[] secondaryAttrs = {
        0x7f01000e
    };
}
