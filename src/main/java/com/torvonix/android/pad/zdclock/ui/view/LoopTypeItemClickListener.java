/*
 * Hands a tapped row's text from the picker's items and its position to the picker's listener; it
 * does nothing when no listener is set.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class LoopTypeItemClickListener implements AdapterView.OnItemClickListener {
    final LoopTypePicker picker;

    LoopTypeItemClickListener(LoopTypePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (picker.listener != null) {
            picker.listener.onItemSelected(picker.items[position], position);
        }
    }
}
