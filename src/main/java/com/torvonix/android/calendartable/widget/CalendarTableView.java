/*
 * Shows one month as a grid of inflated day cells inside a TableLayout, optionally topped by a
 * seven-cell weekday header. Callers set layout ids, binders and a CalendarTable model, then call
 * buildTable once. After that, loadMonth fills the model on an AsyncTask whose completion rebinds
 * every cell through refreshAll. Cells are addressed either by row and column or by a flat index
 * equal to row*7+column. A tap goes from the cell click listeners into selectCell, which rebinds
 * the old and new cells and notifies selectionListener; package-private fields are shared with
 * CellClickListener, CellLongClickListener and LoadTask.
 */
package com.torvonix.android.calendartable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.listener.OnDayClickListener;
import com.torvonix.android.calendartable.listener.OnDayLongClickListener;
import com.torvonix.android.calendartable.listener.OnDaySelectedListener;
import com.torvonix.android.calendartable.listener.OnPositionClickListener;
import com.torvonix.android.calendartable.listener.StateListener;
import com.torvonix.android.calendartable.model.CalendarTable;
import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.calendartable.util.CalendarUtils;
import com.torvonix.android.calendartable.view.CustomHeaderRow;
import com.torvonix.android.calendartable.view.CustomTableLayout;
import com.torvonix.android.calendartable.view.CustomTableRow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CalendarTableView extends FrameLayout {
    private ViewGroup headerRow;
    private ViewGroup rowContainer;
    /**
     * Row views in top-to-bottom order, created by buildTable; it is null until then, so
     * findCellView and refreshCell need buildTable to have run first.
     */
    private List rows;
    
    /**
     * Package-private so CellClickListener can read it; it receives onDaySelected for every cell
     * tap, whether or not the selection changes.
     */
    OnDaySelectedListener clickListener;
    private OnDayClickListener selectionListener;
    StateListener longClickListener;
    /**
     * Called as onDayLongClick(view, cell) to bind a DayCell onto its cell view each time
     * refreshCell runs, so it must be set before any refresh.
     */
    private OnDayLongClickListener cellBinder;
    private OnPositionClickListener headerBinder;
    
    private int cellLayoutId;
    private boolean showHeader = true;
    private int weekStartMode = Calendar.MONDAY;
    private int headerLayoutId;
    /**
     * Defaults to 6 and is replaced by the model's row count in setCalendarModel; it bounds both
     * the rows buildTable creates and the cells refreshAll rebinds.
     */
    private int rowCount = 6;
	private int columnCount = 7;
    
    private LayoutListener layoutListener;
    private DrawListener drawListener;
    
	CalendarTable calendarModel;
    CalendarException loadException;
	private LoadTask loadTask;
	
	public CalendarTableView(Context context) {
		this(context, null);
	}

	public CalendarTableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The flat index is row*7+column, so row 2, column 3 gives 17. The old and new cells are
	 * rebound only when the model reports a change. With no prior selection the old index is
	 * negative: -1 gives row 0 and column -1, because Java keeps the dividend's sign, and
	 * refreshCell rejects that. isTouch decides whether selectionListener is told.
	 */
	final boolean selectCell(int aRow, int aColumn, boolean isTouch) {
		int oldSelectedIndex = calendarModel.getSelectedIndex();
		int nt = aRow * 7 + aColumn;
		
		boolean changed = calendarModel.selectCell(nt);
		
		if (changed) {
			refreshDay(oldSelectedIndex);
			refreshDay(nt);
			
			if (isTouch && selectionListener != null) {
				selectionListener.onDayClick(getCellViewAt(nt), getDayInfoAt(nt));
            }
		}
		
		return changed;
	}
    
    private View findCellView(int row, int column) {
    	if (row < 0 || row >= rows.size()) {
    		return null;
    	}
    	
    	// The column is not range-checked here; ViewGroup.getChildAt returns null for an index
    	// outside its children.
    	return ((ViewGroup) rows.get(row)).getChildAt(column);
    }
    
    /**
     * Rejects positions outside the rowCount by 7 grid before touching any view or the model.
     */
    private void refreshCell(int row, int column) {
    	if (row < 0 || row >= rowCount
    			|| column < 0 || column >= 7) {
    		return;
    	}
    	
    	View cellView = findCellView(row, column);
    	DayCell dataSource = calendarModel.getCellAt(row, column);
    	
    	cellBinder.onDayLongClick(cellView, dataSource);
    }
    
    private void refreshDay(int dayIndex) {
    	refreshCell(dayIndex / 7, dayIndex % 7);
    }
	
	private void setupHeaderRow() {
		int week[]; 
		// Header order follows the model's first day of week: Monday gives Monday to Sunday, any
		// other value gives Sunday to Saturday. Header child i is bound to the Calendar day
		// constant week[i].
		if (calendarModel.getFirstDayOfWeek() == Calendar.MONDAY) 
			week = new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
		else {
			week = new int[] { Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY };	
		}
		for (int i = 0; i < week.length; i++) {
			headerBinder.onPositionClick(headerRow.getChildAt(i), week[i]);
		}
	}
    
    
    public final DayCell getDayInfo(int row, int column) {
    	return calendarModel.getCellAt(row, column);
    }
    
    /**
     * Preconditions are setCalendarModel, setCellLayoutId and, unless hideHeader was called,
     * setHeaderLayoutId and setHeaderBinder. Each call adds another TableLayout child and replaces
     * rows, so it runs once per view.
     */
    public final void buildTable() {
		// The week start is set on the model before setupHeaderRow reads it back, so the header
		// order and the cell order agree.
		calendarModel.setFirstDayOfWeek(weekStartMode);
		
		final int rows = rowCount;
		final int cols = columnCount;

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		
		/* 整个view组件基于TableLayout实现 */
		TableLayout root = new TableLayout(getContext());
		addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		root.setStretchAllColumns(true);
		
		if (showHeader) {
			headerRow = new CustomHeaderRow(getContext());
			for (int i = 0; i < 7; i++) {
				View cellView = inflater.inflate(headerLayoutId, null);
				headerRow.addView(cellView);
			}
			root.addView(headerRow, new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			setupHeaderRow();
		}

		rowContainer = new CustomTableLayout(getContext());
		root.addView(rowContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		this.rows = new ArrayList(rows);
		
		// build row
		for (int i = 0; i < rows; i++) {
			CustomTableRow row = new CustomTableRow(getContext());
			rowContainer.addView(row);
			this.rows.add(row);
			
			// build cell
			for (int j = 0; j < cols; j++) {
				View cell = inflater.inflate(cellLayoutId, null);
				
				row.addView(cell);
				// Each cell gets its own listener pair carrying its row and column, so a tap maps
				// straight to a grid position.
				cell.setOnClickListener(new CellClickListener(this, i, j));
				cell.setOnLongClickListener(new CellLongClickListener(this, i, j));
			}
		}
    }
    
    
    public final void setCellLayoutId(int cellLayoutId) {
    	this.cellLayoutId = cellLayoutId;
    }
	
    public final void setClickListener(OnDaySelectedListener clickListener) {
        this.clickListener = clickListener;
    }
    
    public final void setSelectionListener(OnDayClickListener listener) {
        this.selectionListener = listener;
    }
	
    public final void setLongClickListener(StateListener longClickListener) {
        this.longClickListener = longClickListener;
    }
    
    public final void setCellBinder(OnDayLongClickListener cellBinder) {
        this.cellBinder = cellBinder;
    }
	
	public final void setHeaderBinder(OnPositionClickListener headerBinder) {
		this.headerBinder = headerBinder;
	}
	
	/**
	 * This also copies the model's row count, so it must come before buildTable for the grid to
	 * match the model.
	 */
	public final void setCalendarModel(final CalendarTable calendarModel) {
		this.calendarModel = calendarModel;
		this.rowCount = calendarModel.getRowCount();
	}
    
    /**
     * An unfinished earlier load is cancelled so that only the newest month's result refreshes the
     * cells.
     */
    public final void loadMonth(Calendar calendar) {
    	if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
    		loadTask.cancel(true);
    	}
    	loadTask = new LoadTask(this, calendarModel);
    	loadTask.execute(calendar);
    }
    
    /**
     * @return 如果对应的时间不在当前月中，返回false
     */
    public final boolean selectDate(Calendar selection, boolean scroll) {
    	// Blocks until any running load ends, so indexOfDate searches the newly loaded month.
    	waitForLoad();
    	
    	CalendarUtils.setToNoon(selection);
    	int index = calendarModel.indexOfDate(selection);
    	if (index < 0) {
    		return false;
    	}
    	
    	// scroll is passed as isTouch. selectDateWithScroll passes true and so notifies
    	// selectionListener, while false selects without a callback.
    	selectCell(index / 7, index % 7, scroll);
    	return true;
    }
    
	public final CalendarTable getCalendarModel() {
		return calendarModel;
	}

	public final void setHeaderLayoutId(int headerLayoutId) {
		this.headerLayoutId = headerLayoutId;
	}
    
    public final boolean selectDateWithScroll(Calendar selection) {
    	return selectDate(selection, true);
    }
    
    public final View getCellViewAt(int index) {
        return findCellView(index / 7, index % 7);
    }
	public final ViewGroup getHeaderRow() {
		return headerRow;
	}

	public final DayCell getDayInfoAt(int index) {
    	return calendarModel.getCell(index);
    }
    
    public final void hideHeader() {
    	showHeader = false;
    }
	/**
	 * Returns the view of the model's selected cell, or null when the selected index is negative.
	 */
	public final View getTodayView() {
    	int todayIndex = calendarModel.getSelectedIndex();
    	if (todayIndex < 0) {
    		return null;
    	}
    	
		return getCellViewAt(todayIndex);
	}
	
	public final void refreshAll() {
		// The model updates its notion of today first, then every cell in the rowCount by 7 grid
		// is rebound.
		calendarModel.refreshToday();
		
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < 7; j++) {
				refreshCell(i, j);
			}
		}
	}
	
	public final void waitForLoad() {
		// if in loading now
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				// get() blocks the calling thread until the background work ends. An interruption
				// or a failure inside the task is only printed, so callers carry on with whatever
				// state the model holds.
				loadTask.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final CalendarException getLoadException() {
		return loadException;
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawListener != null) {
			DrawListener listener = drawListener;
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (layoutListener != null) {
			LayoutListener listener = layoutListener;
		}
	}
}
