/*
 * A TextView that shows today's month, day and weekday, and sets its text once when it is built.
 * scheduleRefresh keeps message 1 coming once a second while autoRefresh is true, and each message
 * goes to a DateRefreshCallback that holds this view.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvonix.android.common.env.SystemEnv;
import com.torvonix.android.common.utils.DateUtils;

import java.util.Calendar;

public final class DateAutoRefreshView extends TextView {
	private Context context;

	boolean autoRefresh = false;

	Handler refreshHandler = new Handler(new DateRefreshCallback(this));

	public DateAutoRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setText(formatDateText());
	}

	/**
	 * Local date style gives "MM-dd" followed by a space and the week name. Any other style gives
	 * the week name, a comma, then "MM.dd". For example, March 5 becomes "03-05 " plus the name in
	 * local style, or the name plus ",03.05" otherwise.
	 */
	final String formatDateText() {
		StringBuilder sb = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		if (SystemEnv.isLocalDateStyle()) {
			sb.append(DateUtils.format(cal.getTimeInMillis(), "MM-dd"));
			sb.append(" " + DateUtils.getWeekName(context, cal.get(Calendar.DAY_OF_WEEK)));
		} else {
			sb.append(DateUtils.getWeekName(context, cal.get(Calendar.DAY_OF_WEEK)));
			sb.append("," +
					DateUtils.format(cal.getTimeInMillis(), "MM.dd"));
		}

		return sb.toString();
	}

	// Posts message 1 again after one second while auto refresh is on.
	static void scheduleRefresh(DateAutoRefreshView view) {
		if (view.autoRefresh) {
			// Removing any pending message first keeps at most one tick queued.
			view.refreshHandler.removeMessages(1);
			view.refreshHandler.sendMessageDelayed(view.refreshHandler.obtainMessage(1), 1000L);
		}
	}
}
