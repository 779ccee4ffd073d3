/*
 * Clock detail card showing a ClockInfoData title as the time text, its note or the note_empty
 * string, and the formatted next alarm time. Binding happens once from the data constructor and
 * again whenever bindCard calls bindData.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.common.view.NoInterceptTextView;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.info.ClockInfoData;
import com.torvonix.android.zdclock.model.info.InfoCardData;
import com.torvonix.android.zdclock.util.StringUtils;

public class LocaleClockInfoCardView extends AbsRecommendInfoCardView {

	public LocaleClockInfoCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupLayout();
	}
	
	private void setupLayout() {
		// Cleared before initLayout so the inflated layout gets no padding.
		paddingEnabled = false;
        initLayout(R.layout.info_card_clock_detail_layout);
	}

	public LocaleClockInfoCardView(Context context, InfoCardData info) {
		super(context, info);
		setupLayout();
		// Runs before any bindCard call, so position is still -1 and does not hide the next alarm.
		bindTimeInfo();
	}
 
	private void bindTimeInfo() {
		TextView time = (TextView) findViewById(R.id.time);
		NoInterceptTextView note = (NoInterceptTextView) findViewById(R.id.note);
		
		// With no card nothing is changed, leaving whatever the layout shows.
		if (cardInfo != null) {
			time.setText(((ClockInfoData)cardInfo).getTitle());
			note.setVisibility(View.VISIBLE);
			
			if (StringUtils.isNotEmpty(((ClockInfoData)cardInfo).getNote())) {
				note.setContent(((ClockInfoData)cardInfo).getNote());
			} else {
				note.setContent(getContext().getString(R.string.note_empty));
			}
            
            TextView nextAlarm = (TextView) findViewById(R.id.next_alarm);
            long nextAlarmTime = ((ClockInfoData) cardInfo).getNextAlarmTime();
            int alarmType = ((ClockInfoData)cardInfo).getAlarmType(); 
            // The next alarm is hidden when no time is set, when the card is at position 1, or
            // when the alarm type is 17. It is set to GONE in that case and made visible again
            // when a later bind has an alarm to show.
            if (nextAlarmTime > 0 && position != 1 && alarmType != 17) {
            	nextAlarm.setVisibility(View.VISIBLE);
            	// The date pattern comes from a string resource and is applied to the millisecond
            	// time, and the result is inserted into the next_alarm_time_text template.
            	nextAlarm.setText(getContext().getString(R.string.next_alarm_time_text, 
						DateFormat.format(getContext().getString(R.string.next_alarm_date_format), nextAlarmTime)));
            } else {
            	nextAlarm.setVisibility(View.GONE);
            }
		}
	}

	@Override
	protected final void bindData() {
		bindTimeInfo();
	}
}
