/*
 * A plain Spinner calls its listener only when the selection changes. This subclass keeps its own
 * reference to the listener and calls it directly, with null parent and view and id 0, when the
 * already selected position is chosen. Below API 11 that happens through the dialog click; on API
 * 11 and above it happens through setSelection, from the third call on.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.torvonix.android.common.DeviceInfo;

/**
 * Spinner that also reports a selection of the already selected item.
 */
public class MySpinner extends Spinner {

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context) {
        super(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OnItemSelectedListener onItemSelectedListener1 = onItemSelectedListener;
        if (onItemSelectedListener1 != null && which == getSelectedItemPosition()
                && DeviceInfo.getSdkVersion() < 11) {
            onItemSelectedListener1.onItemSelected(null, null, which, 0);
        }
        super.onClick(dialog, which);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener1) {
    	// Kept so onClick and setSelection can call the listener themselves.
    	this.onItemSelectedListener = onItemSelectedListener1;
        super.setOnItemSelectedListener(onItemSelectedListener1);
    }

    AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Counts the first two setSelection calls, which never notify; it stops growing at 2.
     */
    private int skipCount;

    // On API 11+, after the first two calls, notify the listener when the same position is selected again
    @Override
    public void setSelection(int position) {
        // Read before super.setSelection changes it, so the check compares against the previous
        // selection.
        int selectedItemPosition = getSelectedItemPosition();
        super.setSelection(position);
        if (DeviceInfo.getSdkVersion() >= 11) {
            if (skipCount < 2) {
                skipCount++;
            } else {
                if (position == selectedItemPosition && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(null, null, position, 0);
                }
            }
        }
    }
}
