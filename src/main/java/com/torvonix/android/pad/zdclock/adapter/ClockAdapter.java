/*
 * Builds the rows of the main clock list: title, time summary, icon, a security marker, a dimmed
 * look for disabled clocks, and a three-part label for when the clock next rings. At most one list
 * position is marked as selected. mSelectedPosition holds it, with -1 meaning none, and every
 * change to it triggers a full redraw. Other code keeps the rows in step by calling update,
 * updateItem or addClock after it changes stored clocks.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ClockUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.List;

public class ClockAdapter extends BasicAdapter<Clock> {

	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	protected int mSelectedPosition = -1;
	private IClockLogic mClockLogic;

	public ClockAdapter(Context context, List<Clock> list) {
		super(context, list);
		this.mClockLogic = LogicFactory.getClockLogic(context);
	}

	/**
	 * newClockId is accepted but not used, so this behaves like the two-argument constructor.
	 */
	public ClockAdapter(Context context, List<Clock> list, long newClockId) {
		this(context, list);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Clock clock = getItem(position);
		Holder holder;
		if (convertView == null) {
			convertView = super.getLayoutInflater().inflate(R.layout.clock_item, null);
			holder = new Holder();
			holder.timeMd = (TextView) convertView.findViewById(R.id.time_md);
			holder.timeLt = (TextView) convertView.findViewById(R.id.time_lt);
			holder.timeRt = (TextView) convertView.findViewById(R.id.time_rt);
			holder.icon = (ImageView) convertView.findViewById(R.id.large_type_icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.disabledView = convertView.findViewById(R.id.disabled_view);
			holder.ringType = (ImageView) convertView.findViewById(R.id.ring_type);
			holder.securityView = convertView.findViewById(R.id.security_tip);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(clock.getTitle());
		String info = LogicFactory.getClockLogic(getContext()).getClockTimeSummary(clock);
		holder.info.setText(info);

		if (clock.isEnabled()) {
			setNormalBackground(convertView);
			holder.disabledView.setVisibility(View.GONE);
		} else {
			setDisabledBackground(convertView);
			holder.disabledView.setVisibility(View.VISIBLE);
		}
		holder.securityView.setVisibility(mClockLogic.isEnabledSecurity(clock) ? View.VISIBLE : View.GONE);
		holder.ringType.setImageResource(ClockUtils.getRingTypeIconResId(getContext(), clock.getMediaSettings()));
		holder.ringType.setVisibility(View.GONE);

		long time;
		// A clock whose on-time has already passed is shown by its next alarm time instead, so the
		// label points to the coming ring rather than the past start.
		if (clock.getOnTime() < System.currentTimeMillis()) {
			time = clock.getNextAlarmTime();
		} else {
			time = clock.getOnTime();
		}
		setTimeView(holder, time);
		
		// This runs after the enabled or disabled background has been set, so on the selected row
		// the highlight replaces it.
		setSelectedView(convertView, position, parent, clock);
		
		Bitmap icon = IconUtils.getLargeBitmap(getContext(), clock);
		holder.icon.setImageBitmap(icon);

		return convertView;
	}
	
	private void setNormalBackground(View convertView)
	{
		convertView.setBackgroundResource(0);
	}
	
	private void setDisabledBackground(View convertView)
	{
        Drawable bd = getContext().getResources().getDrawable(R.drawable.clock_list_clock_item_diabled_bg_color);
        // An alpha of 50 out of 255 leaves the disabled colour at about a fifth of its strength.
        bd.setAlpha(50);
        convertView.setBackgroundDrawable(bd);
	}

	private String setTimeView(Holder holder, long time) {
		String dateString;
		boolean isShowExtra = false;
		boolean isBefore = false;
		String extraMd = null;
		String extraRt = null;
		if (time < System.currentTimeMillis()) {
			isBefore = true;
			// Mirrors a past time around now: a time 3 days ago becomes now + 3 days, so the day
			// count covers the same distance it would for a future time.
			dateString = String.valueOf(TimeUtils.getCountDownDays(System.currentTimeMillis() * 2 - time));
		} else {
			dateString = String.valueOf(TimeUtils.getCountDownDays(time));
		}
		
		// Today and tomorrow replace the number with a word and hide the side labels. Any other
		// day keeps the number, adds before or future text on the left and a fixed text on the
		// right.
		if (TimeUtils.isToday(time)) {
			dateString = getContext().getString(R.string.common_today);
			holder.timeMd.setTextColor(getContext().getResources().getColor(R.color.main_clock_list_clock_ring_time_color));
			holder.timeMd.setBackgroundColor(0);
		} else if (TimeUtils.isTomorrow(time)) {
			dateString = getContext().getString(R.string.common_tomorrow);
			holder.timeMd.setTextColor(getContext().getResources().getColor(R.color.main_clock_list_clock_ring_time_color));
			holder.timeMd.setBackgroundColor(0);
		} else {
			extraMd = isBefore ? getContext().getString(R.string.clock_time_before) : getContext().getString(R.string.clock_time_future);
			extraRt = getContext().getString(R.string.clock_list_item_time_right);
			isShowExtra = true;
			holder.timeMd.setTextColor(Color.parseColor("#ffffff"));
			holder.timeMd.setBackgroundResource(R.drawable.clock_item_time_text_bg);
		}
		// setWidth takes pixels: 90 when the middle text stands alone, and 55 when it shares the
		// row with the two side labels.
		if (isShowExtra) {
			holder.timeMd.setWidth(55);
		} else {
			holder.timeMd.setWidth(90);
		}
		holder.timeMd.setText(dateString);
		if (isShowExtra) {
			holder.timeRt.setVisibility(View.VISIBLE);
			holder.timeLt.setVisibility(View.VISIBLE);
			holder.timeRt.setText(extraRt);
			holder.timeRt.setTextColor(getContext().getResources().getColor(R.color.main_clock_list_clock_ring_time_color));
			holder.timeLt.setTextColor(getContext().getResources().getColor(R.color.main_clock_list_clock_ring_time_color));
			holder.timeLt.setText(extraMd);
			holder.timeMd.setGravity(Gravity.CENTER);
		} else {
			holder.timeLt.setVisibility(View.GONE);
			holder.timeRt.setVisibility(View.GONE);
			holder.timeMd.setGravity(Gravity.RIGHT);
		}
		return null;
	}
	
	@Override
	public void update(Clock clock) {
		// Only the enabled flag is copied from the stored clock into the list's own instance. A
		// null argument, or a clock that is no longer stored, leaves the list untouched.
		if(clock != null) {
			Clock temp = mClockLogic.getClockById(clock.getId());
			if(temp != null) {
				clock.setEnabled(temp.isEnabled()); //设一下状态
				notifyDataSetChanged();
			}
		}
	}

	/** Adds a clock at the end of the list. */
	public void addClock(Clock clock) {
		getList().add(clock);
		notifyDataSetChanged();
	}

	/**
	 * After a delete: the row goes when its clock is gone (or was a history record), else it is
	 * redrawn from the stored clock.
	 */
	public void updateItem(Clock clock) {
		if (clock instanceof HistoryClock || mClockLogic.getClockById(clock.getId()) == null) {
			getList().remove(clock);
			notifyDataSetChanged();
		} else {
			update(clock);
		}
	}

	static class Holder {
		TextView timeMd;
		TextView timeLt;
		TextView timeRt;
		ImageView icon;
		TextView title;
		TextView info;
		View disabledView;
		ImageView ringType;
		View securityView;
	}

	// 以下view相关数据
	protected void setSelectedView(View convertView, int position, ViewGroup parent, Clock clock) {
		if (convertView != null) {
			// The selected row always gets the pressed colour, whatever its enabled state.
			if (position == mSelectedPosition) {
				convertView.setBackgroundResource(R.drawable.main_clock_list_clock_item_pressed_color);
			} else {
				if(clock.isEnabled()) {
					setNormalBackground(convertView);
				}else{
					setDisabledBackground(convertView);
				}
			}
		}
	}

	public void setSelectedPosition(int position) {
		setSelectedItemView(position, getItem(position));
	}

	private void setSelectedItemView(int position, Clock clock) {
		// Negative positions are ignored, so -1 cannot clear the selection here; setNoneSelected
		// does that.
		if (position >= 0) {
			this.mSelectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public void setNoneSelected() {
		// Resetting to -1 and redrawing gives every row its enabled or disabled background again.
		this.mSelectedPosition = -1;
		notifyDataSetChanged();
	}

}
