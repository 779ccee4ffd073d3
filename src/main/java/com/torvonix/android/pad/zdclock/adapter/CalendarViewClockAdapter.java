/*
 * Builds the rows of a calendar's clock list. Each row shows a small icon for the clock's
 * template, its title, a line with a time or repeat gap, and a dimmed overlay when the clock is
 * off. Rows are recycled through a Holder kept in the view's tag, and icons are cached per
 * template id for as long as the adapter lives.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.engine.looper.DayLooperImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarViewClockAdapter extends BasicAdapter<Clock> {

	/**
	 * The cache is keyed by template id and its entries are never removed, so one bitmap serves
	 * every clock that shares a template.
	 */
	private final Map<Integer, Bitmap> mCachedSmallIcon = new HashMap<Integer, Bitmap>();

	public CalendarViewClockAdapter(Context context, List<Clock> list) {
		super(context, list);
	}

	/**
	 * Replaces the whole backing list and redraws, while keeping the icon cache.
	 */
	public void updateClockList(List<Clock> newList) {
		setList(newList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Clock clock = getItem(position);
		Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.clock_item_for_calendar, null);

			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.small_type_icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.disabledView = convertView.findViewById(R.id.disabled_view);

			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		// On a miss, the template is loaded and its icon built. If that yields null, null is
		// stored, so the lookup runs again on the next bind.
		Bitmap bitmap = mCachedSmallIcon.get(clock.getTid());
		if (bitmap == null) {
			Template t = TemplateLogicImpl.getInstance(getContext()).getTemplateByTID(clock.getTid());
			bitmap = IconUtils.getSmallIconBitmap(getContext(), t);
			mCachedSmallIcon.put(clock.getTid(), bitmap);
		}
		holder.icon.setImageBitmap(bitmap);
		holder.title.setText(clock.getTitle());
		holder.info.setText(getDefaultClockInfo(clock));

		// Both branches set the row background, so a recycled row never keeps the look of the
		// clock it showed before.
		if (clock.isEnabled()) {
			holder.disabledView.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.calendar_clock_list_item_bg);
		} else {
			holder.disabledView.setVisibility(View.VISIBLE);
			holder.disabledView.setBackgroundResource(R.drawable.disabled_bg);
			convertView.setBackgroundResource(R.drawable.clock_item_disable_bg);
		}
		return convertView;
	}

	private String getDefaultClockInfo(Clock clock){
		String ret;
		// loop type 3: repeats every few days
		if (clock.getLoopType() == 3){
			ret = DayLooperImpl.GetLoopGapTimeString(clock);
		} else {
			ret = TimeUtils.getDateFormatStr(clock.getOnTime(), "kk:mm");
		}
		return ret;
	}

	static class Holder {
		ImageView icon;
		TextView title;
		TextView info;
		View disabledView;
	}
}
