/*
 * Shows clock-trigger history as a paged list. The constructor loads the first page and attaches a
 * scroll listener built with this view; loadNextPage and updateBanner are the package-visible
 * entry points for paging and the banner. Each page is fetched by offset from the history logic,
 * grouped per clock and appended to the adapter's own list, and groups for the same clock on the
 * same day are merged across a page boundary. A banner above the list shows the date and the days
 * since today of the item at a given position.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.HistoryDateFormatter;
import com.torvonix.android.pad.zdclock.ui.adapter.HistoryClockAdapter;
import com.torvonix.android.pad.zdclock.ui.adapter.HistoryClockItem;
import com.torvonix.android.pad.zdclock.ui.adapter.HistoryItemListener;
import com.torvonix.android.pad.zdclock.utils.history.HistoryGrouper;
import com.torvonix.android.zdclock.logic.ClockHistoryLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import java.util.ArrayList;
import java.util.List;

public class HistoryClockListView extends RelativeLayout {

	private ListView listView;
	View bannerView;
	TextView dateText;
	TextView daysText;
	HistoryClockAdapter adapter;
	private ClockHistoryLogic clockLogic;
	/**
	 * page counts the non-empty pages loaded; hasMore turns false after the first empty page, and
	 * from then on loadNextPage does nothing.
	 */
	private int page = 0;
	private boolean hasMore = true;
	private Context context;

	public HistoryClockListView(Context context) {
		this(context, null);
	}

	public HistoryClockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.clockLogic = LogicFactory.getHistoryLogic(this.context);

		LayoutInflater.from(this.context).inflate(
				R.layout.history_clock_list_layout, this);

		this.listView = ((ListView) findViewById(R.id.history_clock_list_view));

		this.bannerView = findViewById(R.id.list_top_date_banner);
		this.dateText = ((TextView) findViewById(R.id.history_date_and_week));
		this.daysText = ((TextView) findViewById(R.id.history_days_since_today));

		// The adapter starts empty; loadNextPage appends to its list in place.
		this.adapter = new HistoryClockAdapter(this.context, new ArrayList());
		this.listView.setAdapter(this.adapter);

		// The first page loads before the scroll listener is attached.
		loadNextPage();

		this.listView.setOnScrollListener(new HistoryScrollListener(this));

		// Items always get the wrapper; with null it wraps no outer listener.
		this.adapter.setItemListener(wrapListener(null));
	}

	/**
	 * Position 0 hides the banner. Any other position shows it, but the text changes only when
	 * position < count - 1, so the last item leaves the previous text in place.
	 */
	static void updateBanner(HistoryClockListView view, int position) {
		if (position == 0) {
			view.bannerView.setVisibility(View.INVISIBLE);
		} else {
			view.bannerView.setVisibility(View.VISIBLE);
			if (position < view.adapter.getCount() - 1) {
				HistoryClockItem item = (HistoryClockItem) view.adapter.getItem(position);
				view.dateText.setText(DateUtils.formatDateWithWeek(view.getContext(),
						item.history.getClock().getTriggerTime()));
				view.daysText.setText(HistoryDateFormatter.getDaysSinceToday(view.getContext(),
						item.history.getClock(), item.history.getClock().getTriggerTime()));
			}
		}
	}

	/**
	 * Inclusive range check on the clock's trigger time.
	 */
	private static boolean isInRange(HistoryClockItem item, long paramLong1, long paramLong2) {

		return (item.history.getClock().getTriggerTime() >= paramLong1)
				&& (item.history.getClock().getTriggerTime() <= paramLong2);

	}

	private HistoryItemListener wrapListener(HistoryItemListener listener) {
		return new HistoryItemListenerWrapper(this, listener);
	}

	final void loadNextPage() {

		if (!this.hasMore) {
			return;
		}

		// The offset grows by 50 per non-empty page, so after two loads it is 100.
		int offset = this.page * 50;

		List loadedList = this.clockLogic.getHistories(offset);

		if (loadedList.size() == 0) {

			this.hasMore = false;
		} else {

			this.page += 1;
		}

		List realList = HistoryGrouper.groupByClock(loadedList);

		// Nothing to add, but the adapter is still told that its data changed.
		if (realList.size() == 0) {
			this.adapter.notifyDataSetChanged();
			return;
		}

		List myAdapterList = this.adapter.getItems();

		// Only the day of the first grouped item is merged; walking the loaded groups in order
		// stops at the first one outside that day.
		long loadedListServerTime = ((HistoryClockItem) realList.get(0)).history.getClock().getTriggerTime();

		long dayBegin = DateUtils.getDayStart(loadedListServerTime);

		long dayEnd = DateUtils.getDayEnd(loadedListServerTime);

		List removeList = new ArrayList();
		for (int i = 0; i < realList.size(); i++) {
			HistoryClockItem loadlistItem = (HistoryClockItem) realList.get(i);
			if (!isInRange(loadlistItem, dayBegin, dayEnd)) {
				break;
			}
			// Scans the adapter list backward from its end while items fall in that day. A group
			// with the same clock uid takes the loaded group's entries and extra entries, and the
			// loaded group is marked for removal; e.g. a page starting with clock A on a day that
			// already ends the list joins A's existing group.
			for (int j = myAdapterList.size() - 1; j >= 0; j--) {
				HistoryClockItem myAdapterItem = (HistoryClockItem) myAdapterList.get(j);

				if (!isInRange(myAdapterItem, dayBegin, dayEnd)) {
					break;
				}

				if (loadlistItem.history.getClock().getUid()
						.equals(myAdapterItem.history.getClock().getUid())) {
					myAdapterItem.entries.addAll(loadlistItem.entries);
					myAdapterItem.extraEntries.addAll(loadlistItem.extraEntries);

					removeList.add(loadlistItem);
				}
			}
		}

		// The remaining groups, including those that matched nothing, are appended.
		realList.removeAll(removeList);

		myAdapterList.addAll(realList);

		this.adapter.notifyDataSetChanged();
	}

	public final void refresh() {
		this.adapter.refreshData();
	}

	public final void addListener(HistoryItemListener listener) {
		this.adapter.setItemListener(wrapListener(listener));
	}

	/**
	 * Uses the stored history count, but when it is 50 or less returns the adapter's count of
	 * grouped items instead.
	 */
	public final long getTotalCount() {

		long count = this.clockLogic.getHistoryCount();
		if ((count <= 50L) && (this.adapter != null)) {
			count = this.adapter.getCount();
		}
		return count;
	}
}
