/*
 * Controls page selection for the stretchable calendar. Selection is refused when the page's month
 * load failed with code 0 during selection, or with code 1 otherwise. In that case an out-of-range
 * toast is shown if no state listener is set. In all other cases the page-change listener's
 * shouldIntercept result decides, with true as the default.
 */
package com.torvonix.android.calendartable.widget;

import android.view.View;

import com.torvonix.android.calendartable.R;
import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.util.ScrollListener;
import com.torvonix.android.calendartable.util.ToastUtil;

final class StretchableCalendarCallback implements ScrollListener {
	StretchableCalendarCallback(StretchableCalendarView calendarView) {
		this.calendarView = calendarView;
	}
	
	final StretchableCalendarView calendarView;

	@Override
	public void onScrollStop() {
		if (calendarView.pageChangeListener != null) {
		}
	}
	
	@Override
	public boolean onViewSelected(View view, boolean isSelectedNow) {
		CalendarTableView calendarTableView = (CalendarTableView) view;
		CalendarException exception = calendarTableView.getLoadException();
		if (exception != null) {
			int exceptionCode = exception.getErrorCode();
			if ((exceptionCode == 0 && isSelectedNow) ||
					(exceptionCode == 1 && !isSelectedNow)) {
				// Both branches return false; a state listener only suppresses the toast here.
				if (calendarView.stateListener == null) {
					ToastUtil.showToast(calendarView.getContext(), calendarView.getContext().getString(R.string.calendar_out_of_range));
					return false;
				} else {
					return false;
				}
			}
		}
		if (calendarView.pageChangeListener != null) {
			return calendarView.pageChangeListener.shouldIntercept();
		}
		return true;
	}
}
