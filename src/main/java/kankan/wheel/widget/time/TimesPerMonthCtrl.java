package kankan.wheel.widget.time;

import android.app.Activity;

import kankan.wheel.R;

/**
 * Picker for a month count, labelled "every [n] months"
 */
public class TimesPerMonthCtrl extends Times_Ctrl {
    /**
     * Month count runs from 1 to maxTimes, with defaultMM preselected.
     */
    public TimesPerMonthCtrl(Activity context, int defaultMM, int maxTimes) {
        super(context, defaultMM, 1, maxTimes);

        setTitle(getResources().getString(R.string.c_common_every));
        setUnit(getResources().getString(R.string.c_common_months));
    }
}
