/*
 * Immutable pair of string and drawable resource ids describing one screen action; the constructor
 * takes the title first, then the icon.
 */
package com.torvonix.android.pad.zdclock.ui;

final class ScreenActionItem
{
    private int iconResId;
    private int titleResId;

    protected ScreenActionItem(int titleResId, int iconResId)
    {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public final int getIconResId()
    {
        return iconResId;
    }

    public final int getTitleResId()
    {
        return titleResId;
    }
}
