/*
 * Callback run after a tapped row changes the picker's selection.
 */
package com.torvonix.android.pad.zdclock.ui.view;

/**
 * 预先提醒改变监听类
 * 
 */
public interface OnPreNotifyChangedListener {
    void onChanged();
}
