/*
 * Holds a row's name and icon views so getView need not look them up again on reuse.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ScreenActionViewHolder
{
    final ScreenActionAdapter owner;
    TextView nameView;
    ImageView iconView;

    ScreenActionViewHolder(ScreenActionAdapter owner)
    {
        this.owner = owner;
    }
}
