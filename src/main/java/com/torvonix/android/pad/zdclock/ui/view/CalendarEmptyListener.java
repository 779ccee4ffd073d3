/*
 * A StateListener that keeps a reference to the owning CustomCalendarLayout but declares no
 * callback bodies of its own.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import com.torvonix.android.calendartable.listener.StateListener;

final class CalendarEmptyListener implements StateListener {
    final CustomCalendarLayout layout;

    CalendarEmptyListener(CustomCalendarLayout layout) {
        this.layout = layout;
    }
}
