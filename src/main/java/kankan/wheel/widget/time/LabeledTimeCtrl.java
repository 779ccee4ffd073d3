package kankan.wheel.widget.time;

import android.app.Activity;

import kankan.wheel.R;

public class LabeledTimeCtrl extends Times_Ctrl {
    /**
     * The range is 1 to max, with value preselected; the title and unit come from string
     * resources.
     */
    public LabeledTimeCtrl(Activity context,
                           int value, int max) {
        super(context, value, 1, max);

        setTitle(this.getResources().getString(R.string.c_common_every_day));
        setUnit(this.getResources().getString(R.string.c_common_times));
    }
}
