/*
 * Shows a list of strings, one per row of the usrdata_item layout. Rows from the first up to the
 * index set by setTypeLine are drawn in fake bold. Row views are reused through a Holder kept in
 * each view's tag.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import java.util.List;

public class UsrDataAdapter extends BasicAdapter<String> {
    /**
     * The default -1 leaves every row plain, since positions start at 0.
     */
    int typeLine = -1;
    public UsrDataAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public int getTypeLine() {
        return typeLine;
    }

    public void setTypeLine(int typeLine) {
        this.typeLine = typeLine;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = getLayoutInflater().inflate(R.layout.usrdata_item, null);
            holder = new Holder();
            holder.info = (TextView) convertView.findViewById(R.id.name_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Object item = getItem(position);
        holder.info.setText(item.toString());
        // Both branches set the flag because a reused view keeps the paint state of the row it
        // showed before. With typeLine 2, rows 0, 1 and 2 are bold.
        if (typeLine >= position) {
            holder.info.getPaint().setFakeBoldText(true);
        } else {
            holder.info.getPaint().setFakeBoldText(false);
        }
        return convertView;
    }

    static class Holder {
        TextView info;
    }
}
