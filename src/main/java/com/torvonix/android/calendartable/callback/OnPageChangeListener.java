/*
 * Page callbacks, each given a page view and its Calendar: onPageChange also takes an int flag;
 * three STATE constants sit beside them.
 */
package com.torvonix.android.calendartable.callback;

import android.view.View;

import java.util.Calendar;

public interface OnPageChangeListener {
    void onPageChange(View calendarView, Calendar calendar, int flag);

    void onPagePreload(View calendarView, Calendar calendar);

    int STATE_SLIP = 1;
    int STATE_JUMP = 2;
    int STATE_REFRESH = 3;
}
