/*
 * Multi-choice list of the seven weekdays, used to build a custom repeat rule. The constructor
 * checks the rows for the given day values, and reload() reads the checked rows back into mFlags,
 * the selected day values and a display string. reload() also picks a LoopTypeView position: every
 * day, Monday to Friday, or custom. OK reloads and, unless nothing is checked, passes those three
 * results to the ActionListener; cancel only calls onCancel. The static helpers convert between
 * list rows and day values from TimeUtils.ALL_DAYS_OF_WEEK.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DaysOfWeekView extends LinearLayout implements View.OnClickListener {

    /**
     * Row i maps to DAYS_OF_WEEK[i]; getDayByPos and getPosByDay both rely on this one ordering.
     */
    private static final long[] DAYS_OF_WEEK = TimeUtils.ALL_DAYS_OF_WEEK;
	
	/**
	 * The starting values are cleared in init before use; there is one slot per list row, and
	 * reload indexes it by row position.
	 */
	private boolean[] mFlags = new boolean[] { true, true, true, true, true, false, false };
    private List<Long> mSelectedDayOfWeeks = new ArrayList<Long>();

    private ActionListener mListener;
    private ListView mDayOfWeekListView;
    private String mSelectedString;
    /**
     * LoopTypeView position chosen by the last reload, passed to the listener on confirm.
     */
    private int position;

    public DaysOfWeekView(Context context, List<Long> selectedDayOfWeeks) {
        super(context);
        init(selectedDayOfWeeks);
    }

    @Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_cancel:
			if (mListener != null) {
				mListener.onCancel();
			}
			return;

		case R.id.btn_ok:
            reload();
            // With nothing checked, only a toast is shown and the listener is not called.
            if (mSelectedDayOfWeeks.isEmpty()) {
                Toast.makeText(getContext(), R.string.days_of_week_select_nothing, Toast.LENGTH_LONG).show();
            } else {
                if (mListener != null) {
                    mListener.onConfirm(mSelectedDayOfWeeks, getDaysString(), position);
                }
            }
			break;
		}
	}
	
	public static boolean isMon2Fri(List<Long> dayNums) {
		// True only for exactly five values whose first is 2 and fifth is 6, matching
		// getMon2FriDays; the middle three are not checked.
		return dayNums != null && dayNums.size() == 5 && dayNums.get(0) == 2 && dayNums.get(4) == 6; 
	}
	
	private void reload() {
		// Each index i is used both as a row position and as a key into the checked states, and
		// also indexes mFlags.
		SparseBooleanArray array = mDayOfWeekListView.getCheckedItemPositions();
		
        mSelectedDayOfWeeks.clear();
        StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.size(); i++) {
			mFlags[i] = array.get(i);
            // Example: row 0 yields DAYS_OF_WEEK[0], which is added only if that row is checked.
            long dayOfWeek = getDayByPos(i);
			if (mFlags[i]) {
                mSelectedDayOfWeeks.add(dayOfWeek);
                if (sb.length() > 0)
                    sb.append(",");

                // Day names are joined with commas in row order, so the string follows the list,
                // not the order of the input.
                sb.append(TimeUtils.getDayOfWeekStr(getContext(), (int) dayOfWeek));
            }
		}
        mSelectedString = sb.toString();

        position = LoopTypeView.POS_CUSTOM_DAY_OF_WEEK;
        // Example: all seven checked replaces the comma list with the POS_EVERY_DAY label and sets
        // that position; five checked with the fifth value 6 gives the Monday-to-Friday label;
        // anything else stays custom. Here only the count and the fifth value are tested.
        if (mSelectedDayOfWeeks.size() == 7) {
			mSelectedString = getResources().
					getStringArray(R.array.blank_tpl_looptype_items)[LoopTypeView.POS_EVERY_DAY];
            position = LoopTypeView.POS_EVERY_DAY;
        } else if (mSelectedDayOfWeeks.size() == 5 &&
                mSelectedDayOfWeeks.get(4) == 6) {
			mSelectedString = getResources().
					getStringArray(R.array.blank_tpl_looptype_items)[LoopTypeView.POS_MON_TO_FRI];
            position = LoopTypeView.POS_MON_TO_FRI;
        }
	}
	
	public static String getMon2FriDaysString(Context ctx) {
		return ctx.getString(R.string.days_mon2fri);
	}
	
    /**
     * Returns null for a null list and an empty string for an empty one; the days are joined in
     * the list's own order.
     */
    public static String getDaysString(Context ctx, List<Long> dayNums) {
        String daysString = null;
        if (dayNums != null) {
            StringBuilder sb = new StringBuilder();
            for (Long day : dayNums) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(TimeUtils.getDayOfWeekStr(ctx, day.intValue()));
            }
            daysString = sb.toString();
        }
        return daysString;
    }

    /**
     * 获得列表位置对应的星期几的值
     */
    public static long getDayByPos(int position) {
        // There is no bounds check; a position outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return DAYS_OF_WEEK[position];
    }

    public static List<Long> getMon2FriDays() {
		// A new list is built on each call, so callers may change it freely.
		List<Long> dayNums = new ArrayList<Long>();
		dayNums.add(2L);
		dayNums.add(3L);
		dayNums.add(4L);
		dayNums.add(5L);
		dayNums.add(6L);
		return dayNums;
	}

    /**
     * 根据星期几的值获取对应的列表位置，找不到时返回0
     */
    public static int getPosByDay(long day) {
        // Starting at 0 makes an unknown day value map to the first row; if values repeat, the
        // first match wins.
        int position = 0;
        for (int i = 0; i < DAYS_OF_WEEK.length; ++i) {
            if (DAYS_OF_WEEK[i] == day) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void init(List<Long> selectedDayOfWeeks) {
		LayoutInflater.from(getContext()).inflate(R.layout.tpl_listview_multiple_choice, this);
		mDayOfWeekListView = (ListView) findViewById(R.id.listview);
		
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.tpl_list_multiple_choice_item, android.R.id.text1, getResources()
						.getStringArray(R.array.week_of_days));
        mDayOfWeekListView.setAdapter(adapter);

        // Clearing the defaults means only the passed days end up checked; a day missing from
        // DAYS_OF_WEEK marks row 0 through the fallback in getPosByDay.
        Arrays.fill(mFlags, false);
        for (Long dayOfWeek : selectedDayOfWeeks) {
            mFlags[getPosByDay(dayOfWeek)] = true;
        }
        // The loop runs over the adapter's item count from week_of_days, while mFlags has seven
        // slots, so that array resource must have at most seven items.
        for (int i = 0; i < mDayOfWeekListView.getAdapter().getCount(); ++i) {
            mDayOfWeekListView.setItemChecked(i, mFlags[i]);
        }
		// Running reload once here makes getDaysString and position valid before any click.
		reload();
	}

    public String getDaysString() {
        return mSelectedString;
    }
	
	public void setOnActionListener(ActionListener listener) {
		mListener = listener;
	}
	
	public interface ActionListener {
        void onConfirm(List<Long> selectDayOfWeeks, String daysString, int position);
        void onCancel();
	}
}
