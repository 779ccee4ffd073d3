/*
 * Listens for view switches of a ViewFlow and receives its scroll positions.
 */
package com.torvonix.android.calendartable.util;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    public void setViewFlow(ViewFlow view);
    public void onScrolled(int h, int v, int oldh, int oldv);
}
