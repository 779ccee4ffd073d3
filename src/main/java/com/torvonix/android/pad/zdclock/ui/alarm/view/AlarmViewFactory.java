/*
 * Builds the alarm view for a clock from its template id and binds the view to that clock and the
 * activity. Callers get null instead of an exception when creation or binding fails.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

public final class AlarmViewFactory {
    
    // template id -> view class; ids not listed here use DelayAlarmView
    private static Map viewClasses = new HashMap();
    static {
        viewClasses.put(11, GetUpAlarmView.class);
        viewClasses.put(16, GetUpAlarmView.class);
        viewClasses.put(7, DateAlarmView.class);
        viewClasses.put(8, DateAlarmView.class);
        viewClasses.put(28, NoDelayAlarmView.class);
    }
    
    public static AlarmView createView(Clock alarmClock, BaseAlarmActivity activity) {
        BaseAlarmView alarmView = null;
        try {
            // getTid boxes to an Integer, which matches the Integer keys put in the static block
            // above.
            Class clazz = (Class) viewClasses.get(alarmClock.getTid());
            if (clazz == null) {
                clazz = DelayAlarmView.class;
            }
            // newInstance needs the public no-argument constructor; bind must come next, because
            // most view methods read the activity it sets.
            alarmView = (BaseAlarmView) clazz.newInstance();
            alarmView.bind(alarmClock, activity);
        } catch (Exception e) {
            // Any failure, including a null alarmClock whose getTid throws, returns null.
            alarmView = null;
        }
        return alarmView;
    }
}
