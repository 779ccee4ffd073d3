/*
 * Edits a clock that rings on a chosen weekday of a chosen week in every month, such as the second
 * Tuesday. The weekday and the week number are picked in two single-choice dialogs and kept in
 * dayOfWeekIndex and weekNumber. The two refresh methods show these values. onClockSaved combines
 * them with the wheel's hour and minute into a reference time through TimeUtils, and sets loop
 * type 12 with the list from getAllMonthList.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.Calendar;

import kankan.wheel.widget.time.HHMMCtrl;

/**
 * 每月第几周的周几的页面
 *
 */
public class SomeWeekOfMonthActivity extends BaseTopWheelActivity {
	
	/**
	 * Calendar weekday values in dialog order, from Monday (2) to Sunday (1).
	 */
	static final int[] weekDayValues = {2, 3, 4, 5, 6, 7, 1};
	/**
	 * Week of the month, one-based; the dialog offers positions 0 to 3, so a value picked there is
	 * 1 to 4.
	 */
	int weekNumber = 1;
	/**
	 * A Calendar.DAY_OF_WEEK value, from Sunday 1 to Saturday 7; the default of 2 is Monday.
	 */
	int dayOfWeekIndex = 2;
	
	@Override
	protected final void onClockLoaded(Clock clock) {
		weekNumber = TimeUtils.getNumberOfWeekRevise(clock.getAccordingTime());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(clock.getAccordingTime());
		dayOfWeekIndex = calendar.get(Calendar.DAY_OF_WEEK);
	}

	@Override
	protected final void onClockSaved(Clock clock) {
		clock.setLoopType(12);
		clock.setCreateTime(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
        // The base date is fixed at 1 January 2011 and only the hour and minute come from the
        // wheel. clear() zeroes the seconds and milliseconds so the current time doesn't carry
        // into them.
        calendar.clear();
        calendar.set(Calendar.YEAR, 2011);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MINUTE, ((HHMMCtrl) getWheelView()).getMinute());
        calendar.set(Calendar.HOUR_OF_DAY, ((HHMMCtrl) getWheelView()).getHour());
        clock.setDataList(TimeUtils.getAllMonthList());
        clock.setAccordingTime(TimeUtils.getTimeByWhichDayOfWeek(calendar.getTimeInMillis(), dayOfWeekIndex, weekNumber));
        super.onClockSaved(clock);
	}

	@Override
	protected final void onClockInitialized(Clock clock) {
		// A new clock defaults to 11:30.
		hour = 11;
        minute = 30;
	}

	@Override
	protected final View createWheelView() {
		HHMMCtrl hhmmCtrl = new HHMMCtrl(this, hour, minute);
        hhmmCtrl.highlightEnd();
        hhmmCtrl.highlightStart();
        return hhmmCtrl;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Dialog id 0 is the weekday choice and id 1 is the week-number choice.
		switch (v.getId()) {
		case R.id.field_day_of_week:
			showDialog(0);
			break;
		case R.id.field_number:
			showDialog(1);
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tpl_some_week_of_month);

        findViewById(R.id.field_day_of_week).setOnClickListener(this);
        findViewById(R.id.field_number).setOnClickListener(this);

        refreshDayOfWeekView();
        refreshNumberView();
    }

    final void refreshDayOfWeekView() {
        ((TextView) findViewById(R.id.day_of_week)).setText(TimeUtils.getDayOfWeekStr(this, dayOfWeekIndex));
    }

    final void refreshNumberView() {
        ((TextView) findViewById(R.id.number)).setText(formatWeekNumber(weekNumber - 1));
    }

    /**
     * Takes a zero-based position and shows it one-based, so 0 reads as week 1.
     */
    private String formatWeekNumber(int i) {
    	return getString(R.string.which_number_of_week, Integer.valueOf(i + 1));
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == 0) {
			int checkedItem = dayOfWeekIndex;
			// Maps a Calendar weekday to its dialog position, Monday first: Sunday (1) goes to 6
			// and Tuesday (3) goes to 1.
			checkedItem = checkedItem == Calendar.SUNDAY ? 6 : checkedItem - 2;
			dialog = new AlertDialog.Builder(this)
			                    .setTitle(R.string.week_of_month_number_select_title)
			                    .setSingleChoiceItems(R.array.week_of_days, checkedItem, new SomeWeekOfMonthDayListener(this))
			                    .show();
		} else if (id == 1) {
			dialog = showWeekNumberDialog();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private Dialog showWeekNumberDialog() {
		// Four choices, weeks 1 to 4, with weekNumber minus one preselected.
		String[] items = new String[4];
		for(int i = 0; i < items.length; i++) {
			items[i] = formatWeekNumber(i);
		}
		return new AlertDialog.Builder(this).setTitle(R.string.tpl_header_text_day_of_week_number)
				.setSingleChoiceItems(items, weekNumber - 1, new SomeWeekOfMonthChoiceListener(this)).show();
	}
}
