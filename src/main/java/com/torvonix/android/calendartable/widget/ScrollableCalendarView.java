/*
 * Pages horizontally between month grids: a ViewFlow placed below one shared weekday header shows
 * CalendarTableView pages supplied by ScrollableCalendarAdapter, and each page builds its table
 * without a header of its own. The constructor creates the adapter and the ViewFlow. Callers then
 * set layout ids (or the defaults), the header binder and cell-level listeners, and call init().
 * init() builds the header, builds every page's table and shows the page for today's month.
 * Selection, loading and the current date go through whichever page the ViewFlow reports as
 * selected, and the looping setters reach only the pages the adapter holds at call time.
 */
package com.torvonix.android.calendartable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.listener.ConditionListener;
import com.torvonix.android.calendartable.listener.MarkerListener;
import com.torvonix.android.calendartable.listener.OnCalendarChangeListener;
import com.torvonix.android.calendartable.listener.OnDayClickListener;
import com.torvonix.android.calendartable.listener.OnDayLongClickListener;
import com.torvonix.android.calendartable.listener.OnDaySelectedListener;
import com.torvonix.android.calendartable.listener.OnPositionClickListener;
import com.torvonix.android.calendartable.listener.StateListener;
import com.torvonix.android.calendartable.util.CalendarUtils;
import com.torvonix.android.calendartable.util.ViewFlow;
import com.torvonix.android.calendartable.view.CustomHeaderRow;
import com.torvonix.android.pad.zdclock.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ScrollableCalendarView extends RelativeLayout {
	OnCalendarChangeListener monthListener;
    private OnPositionClickListener headerBinder;
    
	/**
	 * Both layout ids stay -1 until they are set or replaced by the useDefault methods. They must
	 * be set before init, which inflates the header cells and hands both ids to every page.
	 */
	private int cellLayoutId = -1;
	private int headerLayoutId = -1;
	private ViewGroup headerRow;
	ScrollableCalendarAdapter monthAdapter;
	ConditionListener pageChangeListener;
	boolean initialLoad = true;
	private OnDayClickListener selectionListener;
	OnDayClickListener externalSelectionListener;
	MarkerListener stateListener;
	private ViewFlow viewFlow;
	int scrollState = -1;
    private int weekStart  = Calendar.MONDAY;
	Calendar currentDate = new GregorianCalendar();
	
	public ScrollableCalendarView(Context context) {
		this(context, null);
	}

	public ScrollableCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		monthAdapter = new ScrollableCalendarAdapter(this);
		
		// The ViewFlow and its listeners are wired here; the one-argument constructor
		// delegates to this one.
		viewFlow = new ViewFlow(getContext(), 1, true);
		RelativeLayout.LayoutParams viewFlowParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// placed below the header row, which gets this id in init()
		viewFlowParams.addRule(RelativeLayout.BELOW, 13286058);
		addView(viewFlow, viewFlowParams);
		
		viewFlow.setFlowItemListener(new ScrollableCalendarListener(this));
		viewFlow.refresh();
		viewFlow.setIndexMapper(new ScrollableScaleFunction(this));
		viewFlow.setInterpolator(new DecelerateInterpolator());
		pageChangeListener = null;
		viewFlow.setScrollListener(new ScrollableCalendarCallback(this));
	}
	
	private void setupHeaderRow() {
		int week[]; 
		// Column order is chosen from weekStart in the same way CalendarTableView chooses it from
		// its model, and header child i is bound to week[i].
		if (weekStart == Calendar.MONDAY) 
			week = new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
		else {
			week = new int[] { Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY };	
		}
		for (int i = 0; i < week.length; i++) {
			headerBinder.onPositionClick(headerRow.getChildAt(i), week[i]);
		}
	}
    
    public final CalendarTableView getCurrentView() {
    	return (CalendarTableView) viewFlow.getSelectedView();
    }
    
    /**
     * Forwarded to each page the adapter currently holds; this view keeps no copy of its own.
     */
    public final void setClickListener(OnDaySelectedListener clickListener) {
    	for (CalendarTableView cal : monthAdapter.getPages()) {
    		cal.setClickListener(clickListener);
    	}
    }
    
    public final void setExternalSelectionListener(OnDayClickListener listener) {
    	externalSelectionListener = listener;
    }
	
    public final void setLongClickListener(StateListener longClickListener) {
    	for (CalendarTableView cal : monthAdapter.getPages()) {
    		cal.setLongClickListener(longClickListener);
    	}
    }
    
    public final void setCellBinder(OnDayLongClickListener cellBinder) {
    	for (CalendarTableView cal : monthAdapter.getPages()) {
    		cal.setCellBinder(cellBinder);
    	}
    }
	
	/**
	 * Unlike the other setters, this one also keeps the binder, because init() binds the shared
	 * header row with it; it must be set before init.
	 */
	public final void setHeaderBinder(OnPositionClickListener headerBinder) {
		this.headerBinder = headerBinder;
		
    	for (CalendarTableView cal : monthAdapter.getPages()) {
    		cal.setHeaderBinder(headerBinder);
    	}
	}

	public final void setMonthListener(
			OnCalendarChangeListener listener) {
		monthListener = listener;
	}
	
	public final boolean selectDate(Calendar calendar) {
		return getCurrentView().selectDateWithScroll(calendar);
	}
	

	public final List getViews() {
		return monthAdapter.getPages();
	}
	
    public final void scrollToDate(Calendar selection) {
    	CalendarUtils.setToNoon(selection);
    	// Only year and month are compared, against the current page's selected date. A different
    	// month first pages the ViewFlow to the adapter's index for that month, and the date is
    	// then selected on whichever page is current.
    	Calendar currentCalendar = getCurrentDate();
    	
    	boolean sameMonth = selection.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
    			&& selection.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH);
    	if (!sameMonth) {
    		viewFlow.setSelection(ScrollableCalendarAdapter.getMonthIndex(selection));
    	}
    	selectDate(selection);
    }
    
    /**
     * Selects the date, paging to its month first; years outside 1902 to 2035 throw with the
     * codes CalendarTable.setDate uses (0 too late, 1 too early).
     */
    public final void selectDateWithScroll(Calendar selection) throws CalendarException {
    	// Both boundaries are inclusive: 1902 and 2035 pass, 1901 throws code 1 and 2036 throws
    	// code 0, all before any paging happens.
    	int year = selection.get(Calendar.YEAR);
    	if (year < 1902) {
    		throw new CalendarException(1);
    	}
    	if (year > 2035) {
    		throw new CalendarException(0);
    	}
    	scrollToDate(selection);
    }

    public final void loadMonth(Calendar calendar) {
    	getCurrentView().loadMonth(calendar);
    }
    
    public final Calendar getCurrentDate() {
    	return getCurrentView().getCalendarModel().getSelectedDate();
    }

	public final ViewFlow getViewFlow() {
		return viewFlow;
	}

	public final View getHeaderRow() {
		return headerRow;
	}
	
	
	public final void init() {		
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated straight into this layout (attachToRoot true) before the header row and the
		// pages are set up.
		inflater.inflate(R.layout.calendar_pager, this, true);
		
		
		headerRow = new CustomHeaderRow(getContext());
		// The ViewFlow's BELOW rule from the constructor refers to this id, so the pages sit under
		// the header once it is added.
		headerRow.setId(13286058);
		RelativeLayout.LayoutParams headerRowParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		headerRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(headerRow, headerRowParams);
		// Brought to the front so the header draws above the ViewFlow.
		headerRow.bringToFront();
		
		for (int i = 0; i < 7; i++) {
			View cellView = inflater.inflate(headerLayoutId, null);
			
			headerRow.addView(cellView, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		
		setupHeaderRow();
		
		
		// One listener instance is shared by all pages.
		selectionListener = new DateSelectionSyncListener(this, (byte)0);
		
		// Pages hide their own header because the shared row above serves them all; hideHeader
		// must come before buildTable to take effect.
		for (CalendarTableView cal : monthAdapter.getPages()) {
			cal.hideHeader();
			cal.setHeaderLayoutId(headerLayoutId);
			cal.setCellLayoutId(cellLayoutId);
			cal.setSelectionListener(selectionListener);
			
            cal.buildTable();
		}
		
		Calendar today = Calendar.getInstance();
		
		// The adapter is installed last, after every page has its table, starting at the index the
		// adapter computes for today's month.
		viewFlow.setAdapter(monthAdapter, ScrollableCalendarAdapter.getMonthIndex(today));
	}
	
	public final void useDefaultCellLayout() {
		cellLayoutId = R.layout.default_cell;
	}
	
	public final void useDefaultHeaderLayout() {
		headerLayoutId = R.layout.default_headercell;
	}
	
	public final void showPrevious() {
		scrollState = 2;
		viewFlow.showPrevious();
	}
	
	public final void showNext() {
		scrollState = 2;
		viewFlow.showNext();
	}
}
