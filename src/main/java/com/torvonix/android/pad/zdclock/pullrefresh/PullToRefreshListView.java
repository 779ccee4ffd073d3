/*
 * Pull-to-refresh wrapper around a vertical ListView that, when list extras are on, also places
 * loading layouts inside the list itself. handleStyledAttributes builds the in-list header and
 * footer loading layouts, both hidden, and adds the header's container to the list. When a refresh
 * starts with a non-empty adapter, onRefreshing hides the base class's outer loading layout and
 * shows the matching in-list one, optionally adjusting the scroll. onReset swaps back before
 * letting the base class reset. Pull-from-end and manual-refresh-only modes use the footer pair;
 * every other mode uses the header pair.
 */
package com.torvonix.android.pad.zdclock.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /**
     * In-list loading layouts for the end and start edges; they stay GONE except while
     * onRefreshing shows one in place of the outer layout.
     */
    private LoadingLayout footerLayout;
    FrameLayout footerContainer;
    private LoadingLayout headerLayout;
    /**
     * Read from styled attribute index 14, defaulting to true; when false, handleStyledAttributes
     * builds nothing and the refresh and reset overrides defer straight to the base class.
     */
    private boolean listViewExtrasEnabled;

    public PullToRefreshListView(Context context) {
        super(context);
    }
    
    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }
    
    public PullToRefreshListView(Context context, Mode mode,
            AnimationStyle style) {
        super(context, mode, style);
    }
    
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv;
        // API 9 and later get the Sdk9 list subclass; older releases get the plain internal list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSdk9(this, context, attrs);
        } else {
            lv = new InternalListView(this, context, attrs);
        }

        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        return lv;
    }


    @Override
    protected final void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        this.listViewExtrasEnabled = a.getBoolean(14, true);
        
        if(this.listViewExtrasEnabled) {
            // One params object is shared by both containers: full width, content height, centred
            // horizontally.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            
            FrameLayout headerContainer = new FrameLayout(getContext());
            headerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            headerLayout.setVisibility(View.GONE);
            // The header container is added as a non-selectable header with no data object, so it
            // takes list position 0 and is not clickable as an item.
            headerContainer.addView(headerLayout, params);
            ((ListView) refreshableView).addHeaderView(headerContainer, null, false);
            
            footerContainer = new FrameLayout(getContext());
            footerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            footerLayout.setVisibility(View.GONE);
            footerContainer.addView(footerLayout, params);
            
            // Unless index 13 is present in the attributes, scrolling while refreshing is switched
            // on whenever the extras are on.
            if (!a.hasValue(13)) {
                enableScrollingWhileRefreshing();
            }
        }
    }

    @Override
    protected final void onRefreshing(final boolean doScroll) {
        /**
         * Without the list extras, a visible refreshing view and a non-empty
         * adapter, the default handling is used.
         */
        ListAdapter adapter = ((ListView) refreshableView).getAdapter();
        if (!listViewExtrasEnabled || !isShowingRefreshingView() || adapter == null || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
            return;
        }
        
        // The base refresh runs with scrolling off because this method does its own scrolling
        // below when doScroll is set.
        super.onRefreshing(false);
        
        final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView; 
        final int selection, scrollToY;

        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                origLoadingView = getFooterLayout();
                listViewLoadingView = footerLayout;
                oppositeListViewLoadingView = headerLayout;
                // getCount includes the added header view, so this is the index of the last row
                // the list holds.
                selection = ((ListView) refreshableView).getCount() - 1;
                // Shifts the current scroll by the outer footer's size, the mirror of the start
                // case below.
                scrollToY = getScrollY() - getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                origLoadingView = getHeaderLayout();
                listViewLoadingView = headerLayout;
                oppositeListViewLoadingView = footerLayout;
                selection = 0;
                // Adds the outer header's size to the current scroll, e.g. scrollY -40 with a
                // header size of 100 gives 60.
                scrollToY = getScrollY() + getHeaderSize();
                break;
        }

        // Hide the original loading view
        origLoadingView.reset();
        // The outer layout is hidden here; onReset brings it back with showInvisibleViews.
        origLoadingView.hideAllViews();
        
        // Hide the opposite list loading view
        oppositeListViewLoadingView.setVisibility(View.GONE);
        
        // Show the list loading view and set it to refreshing
        listViewLoadingView.setVisibility(View.VISIBLE);
        listViewLoadingView.refreshing();

        if (doScroll) {
            // Loading layout visibility changes are frozen before the scroll jumps, then the list
            // moves to its edge row and the outer scroll animates back to the start.
            disableLoadingLayoutVisibilityChanges();
            setHeaderScroll(scrollToY);
            ((ListView) refreshableView).setSelection(selection);
            smoothScrollToStart();
        }
    }
    
    @Override
    protected final void onReset() {
        /**
         * If the extras are not enabled, just call up to super and return.
         */
        if (!listViewExtrasEnabled) {
            super.onReset();
            return;
        }
        
        final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        final int scrollToHeight, selection;
        final boolean scrollLvToEdge;
        
        // The mode is read before super.onReset runs, so the same pair chosen in onRefreshing is
        // the one swapped back.
        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = footerLayout;
                selection = ((ListView) refreshableView).getCount() - 1;
                scrollToHeight = getFooterSize();
                // Near-edge test: with 20 rows the selection is 19, and a last visible position of
                // 18 gives |18 - 19| = 1, so the list counts as being at its end.
                scrollLvToEdge = Math.abs(((ListView) refreshableView).getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = headerLayout;
                selection = 0;
                scrollToHeight = -getHeaderSize();
                scrollLvToEdge = Math.abs(((ListView) refreshableView).getFirstVisiblePosition() - selection) <= 1;
                break;
        }
        
        // If the ListView header loading layout is showing, then we need to
        // flip so that the original one is showing instead
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
            
            // Set our Original View to Visible
            originalLoadingLayout.showInvisibleViews();
            
            // Hide the ListView Header/Footer
            listViewLoadingLayout.setVisibility(View.GONE);
            
            /**
             * Scroll so the View is at the same Y as the ListView header/footer,
             * but only scroll if the list is near that edge and not manually refreshing
             */
            if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
                ((ListView) refreshableView).setSelection(selection);
                setHeaderScroll(scrollToHeight);
            }
        }
        
        // Finally, call up to super
        super.onReset();
    }
}
