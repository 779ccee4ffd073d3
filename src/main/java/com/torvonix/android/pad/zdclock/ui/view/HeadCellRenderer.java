/*
 * Fills a calendar header cell with a weekday name. The position indexes headTexts, and the
 * resulting string resource is set on the cell's headCellText view with text color bk7.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.TextView;

import com.torvonix.android.calendartable.listener.OnPositionClickListener;
import com.torvonix.android.pad.zdclock.R;

final class HeadCellRenderer implements OnPositionClickListener {
    final CustomCalendarLayout layout;
    int headTexts[];

    HeadCellRenderer(CustomCalendarLayout layout) {
        this.layout = layout;
        // Index 0 holds 0, so positions 1 to 7 map to Sunday through Saturday.
        headTexts = (new int[] { 0, R.string.common_sun, R.string.common_mon, R.string.common_tus, R.string.common_wed, R.string.common_thu,
                R.string.common_fri, R.string.common_sat
        });
    }

    public void onPositionClick(View view, int position) {
        int text = headTexts[position];
        TextView headTextView = (TextView) view.findViewById(R.id.headCellText);
        headTextView.setText(layout.getResources().getString(text));
        headTextView.setTextColor(layout.getResources().getColor(R.color.bk7));
    }
}
