/*
 * Edits a rotating shift schedule of up to 50 days, each shown as a row with a start time or a
 * rest mark. A Times_Ctrl wheel sets how many days the cycle has, and refreshDayViews shows or
 * hides rows to match. onCreate builds all 50 rows and restores start times and rest days from the
 * clock's data list. onClockSaved writes each working day back as its day offset plus its start
 * time, with loop type 7 and the cycle length as the loop size. startHours, startMinutes and
 * restFlags are parallel arrays indexed by day.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.time.Times_Ctrl;

/**
 * 进行排班的界面
 */
public class ShiftsActivity extends BaseTopWheelActivity {
	/**
	 * Number of day rows now visible; it is compared with the wheel value to decide which rows
	 * change.
	 */
	private int shiftCount = 1;
	int[] startHours = new int[50];
	int[] startMinutes = new int[50];
	Boolean[] restFlags = new Boolean[50];
	/**
	 * View id of each row; onCreate sets each row's id to its index, so viewIds[i] is i.
	 */
	private int[] viewIds = new int[50];

	final void refreshDayViews() {
		int count = ((Times_Ctrl) getWheelView()).getValue();
		// Caps the wheel value at the 50 prepared rows.
		count = count <= 50 ? count : 50;
		if (shiftCount != count) {
			if (count >= shiftCount) {
				// Growing starts at the last visible row and shows it and every new row. A row
				// whose text already reads rest gets its rest flag set.
				for (int i = shiftCount - 1; i < count; i++) {

					View day = findShiftView(i);
					day.setVisibility(View.VISIBLE);
					final TextView timeView = (TextView) day.findViewById(R.id.set_time);
					if (timeView.getText().equals(getString(R.string.str_shifts_rest))) {
						restFlags[i] = true;
					}
					updateDayText(i);
				}
			} else {
				// Shrinking hides the rows from the new count up to the old one.
				for (int i = count; i < shiftCount; i++) {
					findShiftView(i).setVisibility(View.GONE);
				}
				findShiftView(count - 1);
			}
			shiftCount = count;
		}
	}

	static void showDayText(ShiftsActivity activity, int i) {
		activity.updateDayText(i);
	}

	/**
	 * Pads hour and minute to two digits, so 7 and 5 become 07:05 followed by
	 * str_clock_desc_getup; rest days show the rest text instead.
	 */
	private void updateDayText(int i) {
		final TextView timeView = (TextView) findShiftView(i).findViewById(R.id.set_time);
		if (!restFlags[i]) {
			final String timeText = getString(R.string.str_clock_desc_getup);
			timeView.setText((startHours[i] < 10 ? "0" : "") + startHours[i] + ":" +
					(startMinutes[i] < 10 ? "0" : "") + startMinutes[i] + timeText);
		} else {
			timeView.setText(R.string.str_shifts_rest);
		}
	}

	private View findShiftView(int i) {
		return findViewById(viewIds[i]);
	}

	/**
	 * Rest days are found by their row text, not by restFlags, and are left out of the data list.
	 */
	@Override
	protected final void onClockSaved(Clock clock) {
		clock.setLoopType(7);
		clock.setAccordingTime(getTimeMillis());
		List<Long> shifts = new ArrayList<Long>();

		final int v = ((Times_Ctrl) getWheelView()).getValue();
		for(int i = 0; i < v; i++) {
			final TextView timeView = (TextView) findShiftView(i).findViewById(R.id.set_time);
			if (!timeView.getText().equals(getString(R.string.str_shifts_rest))) {
				// Encodes the day and the start time in one offset: day 2 at 07:30 is 2*86400000 +
				// 7*3600000 + 30*60000 = 199800000.
				long timestamp = startHours[i] * 3600000L + startMinutes[i] * 60000L + i * 86400000L;
				shifts.add(timestamp);
			}
		}
		clock.setDataList(shifts);
		// The loop size keeps the full cycle length, because rest days add no entry to the list.
		clock.setLoopSize(v);
	}

	@Override
	protected final void onClockInitialized(Clock clock) {
		initCurrentDate();
	}

	@Override
	protected final View createWheelView() {
		final Times_Ctrl v = new Times_Ctrl(this, 4, 2, 50);
		v.highlightMiddle();
		v.setTitle(getString(R.string.str_working_shifts));
		v.setUnit(getString(R.string.common_day2));
        v.setListener(new ShiftsDismissCallback(this));
		return v;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.tpl_shifts);

		setupDateField(R.id.btn_set_begin_date);

		final LinearLayout daysLine = (LinearLayout) findViewById(R.id.daysline);

		// Inflates all 50 rows up front, hidden, each with an id and a tag equal to its index and
		// a default start of 07:30.
		for (int i = 0; i < 50; i++) {
			final View day = getLayoutInflater().inflate(R.layout.shift_day_item, null);
			day.setVisibility(View.GONE);
			daysLine.addView(day);
			day.setId(i);
			viewIds[i] = day.getId();
			restFlags[i] = false;
			TextView textView = (TextView) day.findViewById(R.id.text_set_time_header);
			textView.setText(getString(R.string.str_tmp_day, i + 1));

			day.findViewById(R.id.set_time);
			day.setTag(Integer.valueOf(i));
			day.setOnClickListener(new ShiftsClickListener(this));
			startHours[i] = 7;
			startMinutes[i] = 30;
			updateDayText(i);
		}

        List shifts = getClock().getDataList();
        if (shifts != null && !shifts.isEmpty()) {
            // With saved data, every day starts as rest and only the days in the list become
            // working days.
            for (int i = 0; i < 50; i++) {
                restFlags[i] = true;
            }

            long mod = 24 * 60 * 60 * 1000;
            for (Iterator iterator = shifts.iterator(); iterator.hasNext(); ) {
                Long shift = (Long) iterator.next();
                long time = shift.longValue();
                long s = time % mod;

                // Decodes the offset that onClockSaved wrote: 199800000 gives index 2 and a
                // remainder of 27000000, which is 07:30.
                int index = (int) (time / mod);
                startHours[index] = (int) (s / 3600000L);
                startMinutes[index] = (int) ((s % 3600000L)/ 60000L);
                restFlags[index] = false;
            }
        	
            for (int i = 0; i < 50; i++) {
    			updateDayText(i);
    		}
        } else {
        	// Without saved data, the fourth day (index 3) is marked rest.
        	restFlags[3] = true;
        	updateDayText(3);        	
        }
        
		final int dayCount = getClock().getLoopSize();
		Times_Ctrl timesPicker = ((Times_Ctrl) getWheelView());
		// If no length is saved, or the wheel already shows it, the rows are refreshed directly;
		// otherwise only the wheel value is set.
		if (dayCount <= 0 || dayCount == timesPicker.getValue()) {
			refreshDayViews();
		} else {
			timesPicker.setValue(dayCount);
		}
	}
}
