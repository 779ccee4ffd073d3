package kankan.wheel.widget.time;

import android.app.Activity;

import kankan.wheel.R;

public class LabeledTimeCtrl extends Times_Ctrl {
    /**
     * The step is fixed at 1 between from and to; the title and unit come from string resources.
     */
    public LabeledTimeCtrl(Activity context,
                           int from, int to) {
        super(context, from, 1, to);

        setTitle(this.getResources().getString(R.string.c_common_every_day));
        setUnit(this.getResources().getString(R.string.c_common_times));
    }
}
