/*
 * Shows one page per entry of the list it is given. instantiateItem builds a loading spinner for a
 * null entry, or a page filled with the entry's fields. The pager calls instantiateItem and
 * destroyItem as pages come and go, and pages tracks the views that are currently attached.
 * Because getItemPosition answers POSITION_NONE, refresh makes the pager drop and rebuild every
 * page.
 */
package com.torvonix.android.pad.zdclock.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.live.LiveContent;
import com.torvonix.android.zdclock.live.LiveContentDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the live detail screen over the activity's own list: a null item is a loading page,
 * any other a page with the content's name, time and detail. Every page is rebuilt on
 * notifyDataSetChanged, since the activity inserts and removes the loading items.
 */
public class LivePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The caller's list itself, not a copy, so changes the activity makes to it show on the next
     * refresh.
     */
    private final List items;
    private final List<View> pages = new ArrayList<View>();
    public boolean isFromCollection;

    public LivePagerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void release() {
        // Only forgets the tracked views; it does not remove them from the pager's container.
        pages.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LiveContent content = (LiveContent) items.get(position);
        View page;
        // A null entry stands for content still loading and gets a spinner page.
        if (content == null) {
            page = new ProgressBar(context);
        } else {
            page = LayoutInflater.from(context).inflate(R.layout.live_page, null);
            ((TextView) page.findViewById(R.id.name)).setText(content.getName());
            ((TextView) page.findViewById(R.id.time_desc)).setText(content.getTimeDesc());
            // The detail text is used only for LiveContentDetails entries and only when it is not
            // null; otherwise the plain description is shown.
            String detail = content instanceof LiveContentDetails ? ((LiveContentDetails) content).getDetail() : null;
            ((TextView) page.findViewById(R.id.detail)).setText(detail != null ? detail : content.getDesc());
        }
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps pages to the views still attached to the container.
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, so the match is by identity.
        return view == object;
    }
}
