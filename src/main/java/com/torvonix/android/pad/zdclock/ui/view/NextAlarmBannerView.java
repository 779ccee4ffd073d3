/*
 * Shows the next upcoming alarm inside a parent view that the caller supplies. The banner has the
 * alarm's icon, a title line and a running countdown in a NumberView, or a notice text when no
 * alarm is found. The constructor inflates the layout if needed, caches the child views and the
 * clock logic, then wires up and refreshes the strike icon. Callers drive the countdown with
 * startUpdate and stopUpdate. startUpdate looks up the next alarm again on each call, so it also
 * serves as the refresh call. The static startClockNumberView starts the countdown on any
 * NumberView.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.pad.zdclock.util.ClockUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.NoClockInOneMonthException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.Template;

public class NextAlarmBannerView {
	
	/**
	 * Id of the banner's root view. Its presence in the parent tells the constructor the layout is
	 * already inflated, and setOnClickListener attaches to it.
	 */
	public static final int ID = R.id.now;
	private ViewGroup mParent;
	private NumberView mNumberView;
	private TextView mNoneInfoView;
	private TextView mTypeTitle;
	private ImageView mTypeIcon;
	private IClockLogic mClockLogic;
	
	public NextAlarmBannerView(Context context, ViewGroup parent, int layoutID) {
		// With a null parent the constructor returns before any field is set, so no other method
		// may be called on that instance.
		if(parent == null) {
			return;
		}
		
		// Inflating only when the id is missing keeps a parent that already holds the banner from
		// getting a second copy.
		if (parent.findViewById(ID) == null) {
			LayoutInflater.from(context).inflate(layoutID, parent);
		}
		
		mParent = parent;
		mNumberView = (NumberView) parent.findViewById(R.id.now_number);
		mNoneInfoView = (TextView) parent.findViewById(R.id.none_clock_text);
		mTypeIcon = (ImageView) parent.findViewById(R.id.now_icon);
		mTypeTitle = (TextView) parent.findViewById(R.id.now_title_info);
		mClockLogic = LogicFactory.getClockLogic(context);
		initStrikeView();
		updateStrikeView(context);
	}
	
	/**
	 * 初始化敲钟按钮
	 */
	private void initStrikeView() {
		ImageView strikeIco = (ImageView) mParent.findViewById(R.id.strike_ico);
		if (strikeIco != null) {
			strikeIco.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The cast on the next line requires the parent's context to be an Activity.
					Template tpl = TemplateLogicImpl.getInstance(mParent.getContext()).getTemplateByTID(22);
					ActivityUtils.startTemplateActivity((Activity) mParent.getContext(), tpl);
				}
			});
		}
	}
	
	/**
	 * 更新敲钟按钮
	 */
	public void updateStrikeView(Context context) {
		ImageView strikeIco = (ImageView) mParent.findViewById(R.id.strike_ico);
		if (strikeIco != null) {
			strikeIco.setImageResource(ClockUtils.getStrikeStatusIconResId(context));
		}
	}
	
	/**
	 * 设置点击事件
	 */
	public void setOnClickListener(View.OnClickListener l) {
		mParent.findViewById(R.id.now).setOnClickListener(l);
	}
	
	/**
	 * 停止更新
	 */
	public void stopUpdate() {
		mNumberView.stopUpdate();
	}
	
	/**
	 * 开始更新
	 */
	public void startUpdate(Context context, boolean useSleepIcon) {
		Clock clock = null;
		boolean none = false;
		try {
			// Two empty outcomes are kept apart: the exception means no alarm within a month,
			// while a null result without it selects the generic notice text.
			clock = mClockLogic.getNextPageAlarmClock(true);
		} catch (NoClockInOneMonthException e) {
			none = true;
		}
		// The countdown is stopped before either branch, so an old timer never keeps ticking over
		// new content.
		mNumberView.stopUpdate();
		if (clock == null) {
			if (none) {
				mNoneInfoView.setText(R.string.str_none_clock_in_one_month);
			} else {
				mNoneInfoView.setText(R.string.str_none_clock_text);
			}
			mNoneInfoView.setVisibility(View.VISIBLE);
			// Clearing the NumberView's children removes the last countdown digits, so only the
			// notice text remains visible.
			mNumberView.removeAllViews();
			mTypeTitle.setVisibility(View.GONE);
			if (useSleepIcon) {
				mTypeIcon.setImageResource(R.drawable.sleep_default_icon);
			} else {
				mTypeIcon.setImageResource(R.drawable.default_icon);
			}
		} else {
			if (useSleepIcon) {
				mTypeIcon.setImageBitmap(IconUtils.getSleepIconBitmap(context, clock));
			} else {
				mTypeIcon.setImageBitmap(IconUtils.getLargeBitmap(context, clock));
			}
			mTypeTitle.setVisibility(View.VISIBLE);
			mNoneInfoView.setVisibility(View.GONE);
			long t;
			// If the on-time has already passed, the countdown targets the clock's next alarm time
			// instead. At 10:05, an on-time of 10:00 counts to getNextAlarmTime, while an on-time
			// of 10:30 counts down 25 minutes.
			if (clock.getOnTime() < TimeUtils.now()) {
				t = clock.getNextAlarmTime() - TimeUtils.now();
			} else {
				t = clock.getOnTime() - TimeUtils.now();
			}
			mTypeTitle.setText(context.getString(R.string.str_next_alarm_info, clock.getTitle()));
			startClockNumberView(mNumberView, t, clock.getTid());
		}
	}
	
	/**
	 * 运行跳动数字
	 */
	public static void startClockNumberView(NumberView numberView, long t, int tid) {
		if (numberView != null) {
			numberView.show();
			// A template id of 7 passes 0 as the second argument; every other id passes 2.
			numberView.setTimeMillis(t, tid == 7 ? 0 : 2);
			numberView.startUpdate();
		}
	}
	
	public void hideStrikeView() {
		mParent.findViewById(R.id.strike_ico).setVisibility(View.GONE);
	}
	
	public void hidemTypeIcon() {
		mParent.findViewById(R.id.now_icon).setVisibility(View.GONE);
	}
}
