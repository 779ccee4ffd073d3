/*
 * Supplies the home-screen today-list widget with its row factory, a TodayListFactory built on
 * this service's context, and on creation fetches a ClockService from ServiceFactory into
 * clockManager.
 */
package com.torvonix.android.pad.zdclock.ui.widget.todaylist;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.torvonix.android.pad.zdclock.logic.factory.ServiceFactory;
import com.torvonix.android.zdclock.logic.ClockService;

public class ListService extends RemoteViewsService {
    ClockService clockManager;
    @Override
    
    public void onCreate() {
    	super.onCreate();
    	clockManager = ServiceFactory.getClockService(this);
    }

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is built for each request.
        return new TodayListFactory(this);
    }
}
