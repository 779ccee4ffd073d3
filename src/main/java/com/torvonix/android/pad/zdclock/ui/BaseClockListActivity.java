/*
 * Base for screens that list clocks. A load task starts on every onStart, and a ClockAdapter shows
 * the rows. Tapping a row opens a popup anchored to that row, with the clock's details in it.
 * Changes made in the popup or in other screens are written back to the adapter, and onDataChanged
 * then tells the subclass. selectedPosition and popupWindow together track which row's popup is
 * open.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.ClockAdapter;
import com.torvonix.android.pad.zdclock.ui.view.AnchoredPopup;
import com.torvonix.android.pad.zdclock.ui.view.CustomDetailLayout;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

public abstract class BaseClockListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, ClockActionListener {
    protected ClockAdapter adapter;
    protected IClockLogic alarmLogic;
    /**
     * -1 means no row has its popup open; otherwise it holds the tapped row's list position.
     */
    int selectedPosition = -1;
    private AnchoredPopup popupWindow;
    
    protected static void onListChanged() {
    }
    
    /**
     * The adapter must already be set; the empty view shows only when it has no rows.
     */
    final void updateEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }
    
    /**
     * The default 0 makes getEmptyView look up id 0, which subclasses replace with a real id.
     */
    protected int getListViewId() {
        return 0;
    }
    
    protected abstract void loadData();
    
    protected void onDataChanged() {
    }

    protected abstract List getItems();

    private View getEmptyView() {
        return findViewById(getListViewId());
    }

    protected void onIntentResult(Intent data, int resultCode) {
        super.onIntentResult(data, resultCode);
        // RESULT_FIRST_USER leaves the list alone; any other result reloads it from getItems, once
        // the adapter exists.
        if (resultCode != RESULT_FIRST_USER && adapter != null) {
            adapter.setList(getItems());
            adapter.notifyDataSetChanged();
        }
    }

    protected final ListView getListView() {
        return (ListView) findViewById(R.id.list);
    }

    public final void addItem(Clock clock) {
        adapter.addClock(clock);
    }

    public final void onClockAction(Clock clock, int actionId) {
        switch (actionId) {
        // Action ids 0 and 1 both update the clock's row and notify the subclass; other ids are
        // ignored.
        case 0:
        case 1:
            adapter.updateItem(clock);
            onDataChanged();
            break;
        default:
            break;
        }
    }

    /** The popup has closed (by a tap, a key or outside): no row is selected. */
    final void onPopupDismissed() {
        selectedPosition = -1;
        popupWindow = null;
    }

    /** The detail popup changed the clock (enabled or disabled it): redraw its row. */
    public final void onClockChanged(Clock clock) {
        adapter.update(clock);
        onDataChanged();
    }

    protected final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is closed when the configuration changes, for example on rotation, because it
        // is anchored to a row view of the old layout.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarmLogic = LogicFactory.getClockLogic(this);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Tapping the row whose popup is already open closes it instead of opening it again.
        if (selectedPosition == position) {
            dismissPopup();
            return;
        }

        // The position is recorded before the null check, so a row without a clock is still marked
        // as selected even though no popup opens.
        selectedPosition = position;
        ClockAdapter adapter2 = (ClockAdapter) getListView().getAdapter();
        Clock clock = (Clock) parent.getItemAtPosition(position);

        if (clock != null) {
            CustomDetailLayout detailLayout = new CustomDetailLayout(this);
            detailLayout.bindClock(this, clock);
            detailLayout.setActionListener(new ClockListRefreshListener(this));
            popupWindow = new AnchoredPopup(view, 0);
            popupWindow.setDismissListener(new ClockListAdapterListener(
                    this, adapter2));

            // The popup is square, and its size comes from the current theme's
            // detail_popup_window_size attribute.
            int size = (int) ScreenThemes.getThemeDimension(this,
                    R.attr.detail_popup_window_size);

            popupWindow.showAt(size, size, detailLayout);
            adapter2.setSelectedPosition(position);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, any key closes it and super.onKeyDown is skipped for that
        // press.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onStart() {
        super.onStart();
        // The empty view is hidden before loading and is handed to the load task along with this
        // activity.
        View emptyView = getEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        new ClockListLoadTask(this, emptyView).execute();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
