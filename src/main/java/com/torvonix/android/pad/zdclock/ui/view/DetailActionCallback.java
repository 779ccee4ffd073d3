package com.torvonix.android.pad.zdclock.ui.view;

/**
 * 按钮点击后的处理回调
 */
public interface DetailActionCallback {
    /**
     * 按钮点击后会调用该方法，
     * 调用它的类需要自己实现具体的处理。
     */
    void onAction();
}
