/*
 * Add/added toggle for a clock offered in a live list. bind reads the item's state and shows the
 * add icon and text, shows the already-added icon and text, or hides the layout. The static
 * addClock and removeClock save or delete the clock through the clock logic, update the button and
 * the added flag, and show toasts; they take the layout as an argument for use by the listener
 * objects created here. showDeleteDialog opens a confirmation dialog, guarded by dialogShowing so
 * that only one is open.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.utils.ClockChangeNotifier;
import com.torvonix.android.zdclock.exception.InvalidEndTimeException;
import com.torvonix.android.zdclock.exception.InvalidLoopGapException;
import com.torvonix.android.zdclock.exception.InvalidTimeRangeException;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.DuplicateClockException;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportedLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.live.LiveItem;
import com.torvonix.android.zdclock.settings.AppSettings;
import com.torvonix.common.storage.exception.StorageException;

public class HandleClockLayout extends RelativeLayout {

	LiveItem clockInfo;
	/**
	 * Mirrors the button state set by setAddedState and keeps addClock from saving the same clock
	 * twice.
	 */
	boolean added;
	TextView stateText;
	ImageView addImage;
	/**
	 * True while the delete dialog is open; cleared by resetDialogShowing.
	 */
	boolean dialogShowing;
	boolean selected = false;
	/**
	 * Only chooses the analytics label in addClock: 0 in add mode, 1 otherwise.
	 */
	boolean addMode = true;

	public HandleClockLayout(Context context) {
		super(context);
		initViews();
	}

	public HandleClockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.handle_clock_layout,
				this);
		this.stateText = ((TextView) findViewById(R.id.button_state));
		this.addImage = ((ImageView) findViewById(R.id.add_img));
	}

	/**
	 * Clears the icon and text while saving; the live-add event is logged whenever saveClock
	 * returns. A false result shows a failure toast, while each listed exception is only printed,
	 * leaving saved false and the icon and text cleared.
	 */
	static void addClock(HandleClockLayout layout, Clock clock) {
		if (!layout.added) {
			layout.addImage.setImageBitmap(null);
			layout.stateText.setText("");
			boolean saved = false;
			try {
				saved = LogicFactory.getClockLogic(layout.getContext()).saveClock(clock);
				if (layout.addMode) {
					Analytics.logLiveClockAdd(0, clock, layout.getContext());
				} else {
					Analytics.logLiveClockAdd(1, clock, layout.getContext());
				}
				if (saved) {
					// Saved clocks are logged with label 0, marked as changed app-wide and passed
					// to ClockChangeNotifier.
					Analytics.logClockSaved(clock, 0, 0, layout.getContext().getApplicationContext());
					AppSettings.getInstance(layout.getContext()).setClocksChanged(true);
					ClockChangeNotifier.notifyChanged(layout.getContext());
				} else {
					ToastHelper.showToast(layout.getContext(), R.string.add_clock_failed);
				}
			} catch (UnsupportedLoopTypeException ex) {
				ex.printStackTrace();
			} catch (StorageException ex) {
				ex.printStackTrace();
			} catch (InvalidAlarmTimeException ex) {
				ex.printStackTrace();
			} catch (InvalidLoopGapException ex) {
				ex.printStackTrace();
			} catch (DuplicateClockException ex) {
				ex.printStackTrace();
			} catch (InvalidEndTimeException ex) {
				ex.printStackTrace();
			} catch (InvalidTimeRangeException ex) {
				ex.printStackTrace();
			}
			if (saved) {
				layout.setAddedState(true);
				String message = layout.getResources().getString(
						R.string.add_clock_from_web_success, clock.getTitle());
				ToastHelper.showToastText(layout.getContext(), message);
				layout.added = true;
			}
		}
	}

	/**
	 * Deletes by uid rather than id; only a successful delete resets the button to its add state
	 * and shows the finish toast.
	 */
	static void removeClock(HandleClockLayout layout, Clock clock) {
		if (LogicFactory.getClockLogic(layout.getContext()).deleteClockByUid(clock.getUid())) {
			layout.setAddedState(false);
			String message = layout.getResources().getString(
					R.string.str_delete_finish, clock.getTitle());
			ToastHelper.showToastText(layout.getContext(), message);
			layout.added = false;
		}
	}

	/**
	 * true shows the add icon and text and false the added ones, the opposite meaning of
	 * setAddedState's argument.
	 */
	private void updateButton(boolean paramBoolean) {
		addImage.setImageResource(paramBoolean ? R.drawable.add_live_clock
				: R.drawable.added_live_clock);
		stateText.setText(paramBoolean ? R.string.add_text
				: R.string.add_text_already);
	}

	/**
	 * Always returns false; the return value carries no state.
	 */
	static boolean resetDialogShowing(HandleClockLayout layout) {
		layout.dialogShowing = false;
		return false;
	}

	/**
	 * Both branches make the layout visible, undoing the INVISIBLE that bind sets for other
	 * states.
	 */
	final void setAddedState(boolean paramBoolean) {
		if (!paramBoolean) {
			updateButton(true);
			added = false;
			setVisibility(View.VISIBLE);
		} else {
			updateButton(false);
			added = true;
			setVisibility(View.VISIBLE);
		}
	}

	public final void bind(LiveItem paramLiveItem) {

		this.clockInfo = paramLiveItem;
		int state = paramLiveItem.getState(getContext());
		this.stateText.setText("");
		// State 1 shows the add button and state 2 the added button; any other value hides the
		// layout but keeps its space.
		switch (state) {
		case 1:
			setAddedState(false);
			break;
		case 2:
			setAddedState(true);
			break;
		default:
			setVisibility(View.INVISIBLE);
		}
	}

	protected final void showDeleteDialog(Clock paramClock) {

		// Skips a null clock, and skips a second dialog while one is showing.
		if ((paramClock == null) || (dialogShowing)) {
			return;
		}

		ConfirmDialog localConfirmDialog = new ConfirmDialog(getContext());
		localConfirmDialog.setOnConfirmListener(new DeleteConfirmListener(this, paramClock, localConfirmDialog));

		localConfirmDialog.setTitleText(paramClock.getTitle());
		localConfirmDialog.setMessageText(R.string.dialog_text_delete_clock);
		localConfirmDialog.setPositiveButtonText(R.string.btn_yes);
		localConfirmDialog.setNegativeButtonText(R.string.btn_no);
		localConfirmDialog.setOnDismissListener(new DeleteDialogDismissListener(this));

		localConfirmDialog.show();
		// Set after show; the dismiss listener is given this layout.
		dialogShowing = true;
	}

	public final void setAddMode(boolean addMode) {
		this.addMode = addMode;
	}

	public final void setClickListener(LiveItem clockInfo) {
		setOnClickListener(new LiveClockClickListener(this, clockInfo));
	}

	/**
	 * Only stored; nothing here reads it.
	 */
	public final void setSelectedState(boolean paramBoolean) {
		this.selected = paramBoolean;
	}
}
