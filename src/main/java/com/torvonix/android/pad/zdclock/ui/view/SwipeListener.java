/*
 * Callbacks that SwipeTouchHelper fires when a dragged view is released far enough left or right.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public  interface SwipeListener {

    void onSwipeBack();

    void onSwipeForward();


}
