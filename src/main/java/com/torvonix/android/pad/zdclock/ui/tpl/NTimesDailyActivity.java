/*
 * Edits a clock that rings several times a day at hour-and-minute pairs. Before super.onCreate,
 * onCreate fills times from the intent, or with four default times. It then inflates one hidden
 * row per pair, and the TimeCtrlSimpleStyle wheel's value decides how many rows getDateBanner
 * shows. A loaded clock's data list replaces the pairs and the starting count. On save, the times
 * of the visible rows become the data list, with loop type 3.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TimeCtrlSimpleStyle;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class NTimesDailyActivity extends BaseTopWheelActivity {
    private final int maxCount = 4;
    /**
     * Pairs of {hour, minute}, indexed the same way as rowIds.
     */
    int[][] times = null;

    private int defaultInterval;

    private int[] rowIds = null;
    /**
     * The number of rows shown now; getDateBanner compares the wheel value with it and changes
     * only the rows in between.
     */
    private int visibleCount = 1;

    final void getDateBanner() {
        TimeCtrlSimpleStyle ctrl = (TimeCtrlSimpleStyle) getWheelView();
        int current = ctrl.getValue();

        // Clamps the count to the number of rows, so a wheel value of 6 with four rows shows four.
        if (current > rowIds.length) {
            current = rowIds.length;
        }

        if (current >= visibleCount) {
            // Growing from 1 to 3 makes rows 0 to 2 visible; shrinking from 3 to 1 hides rows 1
            // and 2.
            for (int i = visibleCount - 1; i < current; i++) {
                hideInputMethod(i).setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = current; i < visibleCount; i++) {
                hideInputMethod(i).setVisibility(View.GONE);
            }
            hideInputMethod(current - 1);
        }
        visibleCount = current;
    }

    private View hideInputMethod(int i) {
        return findViewById(rowIds[i]);
    }

    final void showTime(int i) {
        TextView textView = (TextView) hideInputMethod(i).findViewById(R.id.set_time);
        textView.setText(formatTime(times[i][0], times[i][1]));
    }

    @Override
    protected final void onClockLoaded(Clock clock) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(clock.getAccordingTime());
        List<Long> tops = clock.getDataList();
        // Null loop data leaves the defaults from the intent in place.
        if (tops == null) {
            return;
        }
        // The stored count becomes defaultInterval, which createWheelView passes to the wheel;
        // times is enlarged when the clock holds more entries than it.
        defaultInterval = tops.size();
        if (tops.size() > times.length) {
            times = new int[tops.size()][2];
        }

        if ((tops != null) && !tops.isEmpty()) {
            int i = 0;

            for (Long entry : tops) {
                // Each entry is reduced to its time of day, so 45000000 ms gives 12 hours and 30
                // minutes; pairs past the list's size keep their earlier values.
                int t = (int) (entry % DateUtils.DAY_IN_MILLIS);
                times[i][0] = (int) (t / DateUtils.HOUR_IN_MILLIS);
                times[i][1] = (int) ((t % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
                i++;
            }
        }
    }

    @Override
    protected final void onClockSaved(Clock clock) {
        clock.setLoopType(3);
        clock.setAccordingTime(System.currentTimeMillis());

        List<Long> minPoints = new ArrayList<Long>();
        for (int i = 0; i < rowIds.length; i++) {
            // Only visible rows are saved, in row order, and a time already in the list is
            // skipped, so two rows at 8:00 save one 28800000 entry.
            if (hideInputMethod(i).getVisibility() == View.VISIBLE) {
                long min = times[i][0] * DateUtils.HOUR_IN_MILLIS + times[i][1] * DateUtils.MINUTE_IN_MILLIS;
                if (!minPoints.contains(min)) {
                    minPoints.add(min);
                }
            }
        }
        clock.setDataList(minPoints);
    }

    @Override
    protected final View createWheelView() {
        TimeCtrlSimpleStyle ctrl = new TimeCtrlSimpleStyle(this, defaultInterval, times.length);
        ctrl.setHighlightColor(getResources().getColor(R.color.app_main_color_blue));
        ctrl.setListener(new NTimesDailyDismissCallback(this));
        return ctrl;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent data = getIntent();
        final String KEY_DATA = "extra_key_time_intervals";
        String[] strTimes = data.getStringArrayExtra(KEY_DATA);
        final String DEFAULT = "extra_key_default_interval";
        defaultInterval = getIntent().getIntExtra(DEFAULT, 3);
        times = AppUtils.parseIntPairs(strTimes);
        // Without the string-array extra, the four defaults 8:00, 12:00, 18:00 and 22:00 are used.
        if (strTimes == null) {
            times = new int[maxCount][2];
            Arrays.fill(times, new int[] { 0, 0 });
            times[0] = new int[] { 8, 0 };
            times[1] = new int[] { 12, 0 };
            times[2] = new int[] { 18, 0 };
            times[3] = new int[] { 22, 0 };
        }
        // times and defaultInterval are set before this call because onClockLoaded and
        // createWheelView both read times.length.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_x_times_daily);

        rowIds = new int[times.length];
        ViewGroup daysParent = (ViewGroup) findViewById(R.id.day_row_box);
        for (int i = 0; i < rowIds.length; i++) {
            View row = this.getLayoutInflater().inflate(R.layout.tpl_ntime_daily_item, null);
            row.setVisibility(View.GONE);
            daysParent.addView(row);
            // The row's id is its index, which hideInputMethod later passes to findViewById, and
            // the tag carries the same index.
            row.setId(i);
            rowIds[i] = row.getId();
            TextView title = (TextView) row.findViewById(R.id.set_time_header_text);
            title.setText(getString(R.string.str_n_times, i + 1));
            row.setTag(Integer.valueOf(i));
            row.setOnClickListener(new NTimesDailyClickListener(this));
            showTime(i);
        }
        getDateBanner();
    }
}
