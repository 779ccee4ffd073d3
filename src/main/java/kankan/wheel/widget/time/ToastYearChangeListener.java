/*
 * Year-change callback for the sample: each change shows a long toast with the old and new year on
 * the stored activity.
 */
package kankan.wheel.widget.time;

import android.widget.Toast;

final class ToastYearChangeListener implements HourMinuteListener {

    final SampleActivity activity;

    ToastYearChangeListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(int oldYear, int newYear) {
        Toast.makeText(activity, "year changed: from " + oldYear + " to " + newYear, Toast.LENGTH_LONG).show();
    }

}
