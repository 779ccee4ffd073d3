/*
 * Holds one page position of a FlingGallery. It is a LinearLayout added to the given container,
 * into which bindPage puts the adapter's view for a page, and its horizontal scroll is the slot's
 * offset. setOffset scrolls the layout to the gallery's offset for this slot relative to the
 * current page, plus an offset shared by all slots during a drag or animation.
 */
package com.torvonix.android.common.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// Container around the pages being displayed in FlingGallery.  
final class PageSlot {
    private LinearLayout pageLayout;
    private FrameLayout parent;
    private View pageView;
    private int pageIndex;
    final FlingGallery gallery;
    private FrameLayout mEmptyView;

    /**
     * index is this slot's own position among the gallery's slots and stays fixed for its
     * lifetime.
     */
    public PageSlot(FlingGallery flingGallery, int index, FrameLayout container) {
        gallery = flingGallery;
        mEmptyView = null;
        pageLayout = null;
        pageView = null;
        pageIndex = index;
        parent = container;
        // A blank frame stands in for positions outside the adapter's range.
        mEmptyView = new FrameLayout(flingGallery.context);
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        pageLayout = new LinearLayout(flingGallery.context);
        pageLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        parent.addView(pageLayout);
    }

    public final int getScrollOffset() {
        return pageLayout.getScrollX();
    }

    public final void bindPage(int newPage) {
        // The old view is taken out first and offered to the adapter for reuse. With no adapter,
        // the old view is put back unchanged.
        if (pageView != null) {
            pageLayout.removeView(pageView);
        }
        if ((gallery.adapter != null)) {
            // Valid positions run from getFirstPosition to getLastPosition inclusive.
            if ((newPage >= FlingGallery.getFirstPosition())
                    && (newPage <= gallery.getLastPosition())) {
                pageView = gallery.adapter.getView(
                        newPage, pageView, pageLayout);
            } else {
                pageView = mEmptyView;
            }
        }
        if (pageView != null) {
            pageLayout
                    .addView(
                            pageView,
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.FILL_PARENT));
        }
    }

    public final void setOffset(int scrollOffset, int currentPage) {
        // Example: if the gallery's offset for this slot is 480 and the shared offset is -100, the
        // layout scrolls to 380.
        pageLayout.scrollTo(
                gallery.getScrollOffsetForPage(pageIndex, currentPage)
                        + scrollOffset, 0);
    }

    public final void requestPageFocus() {
        pageLayout.requestFocus();
    }
}
