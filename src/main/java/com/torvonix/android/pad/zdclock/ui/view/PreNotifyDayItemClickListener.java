/*
 * Applies a tapped row to the picker. It stores the row's millisecond value as the selection,
 * shows the row's label in the day text view, then notifies any listener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class PreNotifyDayItemClickListener implements AdapterView.OnItemClickListener {
    final PreNotifyDayPicker parent;

    PreNotifyDayItemClickListener(PreNotifyDayPicker parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemClick(AdapterView parentView, View childView, int position, long id) {
        parent.selectedMillis = parent.values[position];
        parent.dayView.setText(parent.labels[position]);

        if (parent.listener != null) {
            parent.listener.onChanged();
        }
    }
}
