/*
 * Callback with no arguments, so listeners learn that a change happened but not what changed.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public interface TemplateStateListener {

    /**
     * 模板布局动画状态改变时调用
     */
    void onStateChanged();
}
