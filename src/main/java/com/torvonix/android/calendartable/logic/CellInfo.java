/*
 * Holds everything about one grid cell: its row and column, its Gregorian and lunar dates, up to
 * five festival or solar-term strings, and a state bitmask. Each STATE_ constant is a distinct
 * bit, combined through addState, removeState and inState. clone copies the date and lunarDate
 * objects so that a copy can be changed without touching the original.
 */
package com.torvonix.android.calendartable.logic;

import com.torvonix.android.calendartable.util.LunarDate;

import java.util.Calendar;

public class CellInfo implements Cloneable {

    /**
     * 当前列
     */
    public int column;

    /**
     * 当前行
     */
    public int row;

    /**
     * 时间
     */
    public Calendar date;

    /**
     * 节气
     */
    public String solarTerm;

    /**
     * 传统节日
     */
    public String tranditionalFestival;

    /**
     * 现代节日
     */
    public String modernFestival;

    /**
     * 不重要传统节日
     */
    public String unimportantTraditionalFestival;

    /**
     * 不重要现代节日
     */
    public String unimportantFestival;

    /**
     * 农历日期
     */
    public LunarDate lunarDate;

    /**
     * 状态
     */
    public int state;

    /**
     * 是否在焦点上
     */
    public static final int STATE_ON_FOCUS = 1;

    /**
     * 是否在今天
     */
    public static final int STATE_TODAY = 1 << 1;

    /**
     * 是否在当前月
     */
    public static final int STATE_IN_CURRENT_MONTH = 1 << 2;

    /**
     * 是否上个月
     */
    public static final int STATE_IN_LAST_MONTH = 1 << 3;

    /**
     * 是否下个月
     */
    public static final int STATE_IN_NEXT_MONTH = 1 << 4;

    /**
     * 是否是节假日
     */
    public static final int STATE_HOLIDAY = 1 << 5;

    /**
     * 是否是工作日
     */
    public static final int STATE_WORKDAY = 1 << 6;

    /**
     * 是否可获得焦点
     */
    public static final int STATE_FOCUSABLE = 1 << 7;

    /**
     * 获取节日文本，优先级：传统节日、现代节日、节气
     */
    public String getFestivalText() {
        // Each later check overwrites the earlier one, which is what produces the priority; e.g.
        // with both solarTerm and modernFestival set, the result is modernFestival. The two
        // unimportant fields are ignored, and the result is null when the three fields read here
        // are all null.
        String text = null;
        if (solarTerm != null) {
            text = solarTerm;
        }

        if (modernFestival != null) {
            text = modernFestival;
        }

        if (tranditionalFestival != null) {
            text = tranditionalFestival;
        }

        return text;
    }

    /**
     * 获取按重要性排序的前两个节日
     */
    public String getSortedFestivalText() {
        // Appends the set fields in importance order, each followed by a space.
        StringBuilder sb = new StringBuilder();
        if (tranditionalFestival != null) {
            sb.append(tranditionalFestival).append(" ");
        }

        if (modernFestival != null) {
            sb.append(modernFestival).append(" ");
        }

        if (unimportantTraditionalFestival != null) {
            sb.append(unimportantTraditionalFestival).append(" ");
        }

        if (unimportantFestival != null) {
            sb.append(unimportantFestival).append(" ");
        }

        if (solarTerm != null) {
            sb.append(solarTerm).append(" ");
        }

        String text = null;

        if (sb.length() > 0) {
            // Drops the trailing space, splits on whitespace and keeps at most the first two
            // tokens; e.g. traditional "A" and solar term "B" give "A B". A name that itself
            // contains a space is split into separate tokens. The result is null when all five
            // fields are null.
            String[] array = sb.substring(0, sb.length() - 1).split("\\s+");
            if (array.length > 1) {
                text = array[0] + " " + array[1];
            } else {
                text = array[0];
            }
        }

        return text;
    }

    public boolean inState(int state) {
        // True when any bit of the given mask is set, so with a combined mask the cell only needs
        // one of the flags.
        return (this.state & state) > 0;
    }

    public void addState(int state) {
        this.state |= state;

    }

    public void removeState(int state) {
        this.state &= ~state;
    }

    public void clearState() {
        this.state = 0;
    }

    @Override
    public Object clone() {
        try {
            CellInfo cellInfo = (CellInfo) super.clone();
            cellInfo.date = (Calendar) this.date.clone();
            cellInfo.lunarDate = (LunarDate) this.lunarDate.clone();
            return cellInfo;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw this exception.
            throw new AssertionError(e);
        }
    }

}
