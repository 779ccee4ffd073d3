/*
 * List adapter over ScreenClockActivity.ACTION_ITEMS that shows each action's title and icon in a
 * screen_action_item row, reusing row views through a view holder kept in the row's tag.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.BasicAdapter;

final class ScreenActionAdapter extends BasicAdapter<ScreenActionItem>
{
    final ScreenClockActivity activity;

    public ScreenActionAdapter(ScreenClockActivity activity, Context context)
    {
        super(context, ScreenClockActivity.ACTION_ITEMS);
        this.activity = activity;
    }

    public final View getView(int pos, View recycled, ViewGroup parent)
    {
        ScreenActionViewHolder vh = null;
        // A fresh row is inflated without a parent and its text and image views are looked up
        // once; recycled rows reuse the holder from their tag.
        if (recycled == null) {
            recycled = getLayoutInflater().inflate(R.layout.screen_action_item, null);
            vh = new ScreenActionViewHolder(this);
            vh.nameView = (TextView)recycled.findViewById(R.id.name);
            vh.iconView = (ImageView)recycled.findViewById(R.id.icon);
            recycled.setTag(vh);
        }
        else
        {
            vh = (ScreenActionViewHolder)recycled.getTag();
        }
        ScreenActionItem item = getItem(pos);
        // Both values are resource ids.
        vh.nameView.setText(item.getTitleResId());
        vh.iconView.setImageResource(item.getIconResId());
        return recycled;
    }
}
