/*
 * Callback that receives the chosen loop type's text and its list index.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public interface OnLoopTypeSelectedListener {
    void onItemSelected(String itemText, int itemIndex);
}
