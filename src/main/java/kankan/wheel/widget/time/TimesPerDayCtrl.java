package kankan.wheel.widget.time;

import android.app.Activity;

import kankan.wheel.R;

/**
 * Picker for a number of times per day, labelled "every day [n] times"
 */
public class TimesPerDayCtrl extends Times_Ctrl {
    /**
     * Range runs from 1 to maxTimes, with defaultDD preselected.
     */
    public TimesPerDayCtrl(Activity context, int defaultDD, int maxTimes) {
        super(context, defaultDD, 1, maxTimes);

        setLeftLabel(getResources().getString(R.string.c_common_every_day));
        setRightLabel(getResources().getString(R.string.c_common_times));
    }
}
