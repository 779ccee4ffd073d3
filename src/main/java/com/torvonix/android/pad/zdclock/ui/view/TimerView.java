/*
 * A TextView that shows the current time as HH:mm, set once when it is built. Its Handler uses a
 * TimerHandlerCallback for this view to handle message 1. scheduleNextTick does nothing unless
 * running is true. Otherwise it removes any pending message 1 before posting a new one one second
 * later, so repeated calls leave a single tick pending.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimerView extends TextView {
	
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");	
	/**
	 * Without an explicit Looper, this Handler is bound to the looper of the thread that builds
	 * the view.
	 */
	Handler handler = new Handler(new TimerHandlerCallback(this));
	boolean running = false;
	
    public TimerView(Context context, AttributeSet set) {
        super(context, set);

        setText(timeFormat.format(new Date()));
    }

    /** Schedules the next tick in one second while the timer is running. */
    static void scheduleNextTick(TimerView view) {
        if (view.running) {
            view.handler.removeMessages(1);
            view.handler.sendMessageDelayed(view.handler.obtainMessage(1), 1000L);
        }
    }
    
}
