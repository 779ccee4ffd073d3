package com.torvonix.android.pad.zdclock.ui.alarm;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseActivity;
import com.torvonix.android.pad.zdclock.ui.alarm.view.AlarmView;
import com.torvonix.android.pad.zdclock.ui.alarm.view.AlarmViewFactory;
import com.torvonix.android.pad.zdclock.util.StatReporter;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.impl.exception.ClockCannotDelayException;
import com.torvonix.android.zdclock.logic.impl.exception.DelayCountOutMaxException;
import com.torvonix.android.zdclock.logic.impl.exception.NoMediaEffectException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.DelayTime;
import com.torvonix.android.zdclock.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings the due clocks one after another: the first of the list is shown by the view made for its
 * template and plays until the user finishes or delays it; then the next is shown, or the screen
 * closes. The views send the action codes below to handleAction.
 */
public abstract class BaseAlarmActivity extends BaseActivity {
	public static final int ACTION_NONE = -1;
	public static final int ACTION_FINISH = 0;
	public static final int ACTION_DELAY = 1;
	public static final int ACTION_MUTE = 2;
	public static final int ACTION_DELAY_DEFAULT = 3;
	public static final int ACTION_DELAY_AND_KEEP = 4;
	public static final int ACTION_DELAY_OR_FINISH = 5;
	public static final int ACTION_DELAY_OR_EXIT = 6;
	public static final int ACTION_DELAY_AND_EXIT = 7;

	/** The clock on screen, read by the views. */
	private static Clock currentClock;

	/** Due clocks, the one on screen first. */
	protected final List<Clock> clocks = new ArrayList<Clock>();
	protected AlarmView alarmView;
	protected IClockLogic clockLogic;
	protected IMediaPlayLogic player;
	protected boolean isMute;

	public static Clock getCurrentClock() {
		return currentClock;
	}

	public boolean isSnoozable() {
		return clockLogic.isClockCanDelay(currentClock);
	}

	public String getClockDescription() {
		return clockLogic.getClockTimeSummary(currentClock);
	}

	/** One button per delay choice of the clock; only the snoozable layout has the delay list. */
	public void buildDelayButtons() {
		ViewGroup delayLayout = (ViewGroup) findViewById(R.id.delay_layout);
		if (delayLayout == null) {
			return;
		}
		for (final DelayTime delayTime : clockLogic.getDelayTimeListByClock(currentClock)) {
			Button button = new Button(this);
			button.setText(delayTime.getText());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each button delays to now plus its DelayTime; a refused delay keeps the
					// clock ringing.
					if (delay(System.currentTimeMillis() + delayTime.getDelayTime())) {
						showNext(ACTION_DELAY);
					}
				}
			});
			delayLayout.addView(button);
		}
	}

	public void handleAction(int action) {
		if (clocks.isEmpty()) {
			return; // a tap after the last clock, while the screen closes
		}
		Clock clock = currentClock;
		switch (action) {
		case ACTION_FINISH:
			clockLogic.finishClock(clock);
			showNext(action);
			break;
		case ACTION_DELAY:
		// Both delay by the clock's own time. On refusal the dialog shows and the list does not
		// advance.
		case ACTION_DELAY_AND_EXIT:
			if (delay(0)) {
				showNext(action);
			}
			break;
		case ACTION_MUTE:
			player.stop();
			alarmView.disableSilentButton(this);
			break;
		case ACTION_DELAY_DEFAULT:
			// Nothing is delayed here; the view only switches layout while the clock rings on.
			alarmView.switchLayout(true);
			break;
		case ACTION_DELAY_AND_KEEP:
			// The clock is delayed but stays on screen, silent, showing its next time; the list
			// does not advance.
			if (delay(0)) {
				player.stop();
				alarmView.showNextAlarmTime(this);
			}
			break;
		case ACTION_DELAY_OR_FINISH:
			if (!clockLogic.isClockCanDelay(clock)) {
				// A clock that cannot be delayed is finished instead of getting the dialog.
				handleAction(ACTION_FINISH);
			} else if (delay(0)) {
				showNext(action);
			}
			break;
		case ACTION_DELAY_OR_EXIT:
			if (!clockLogic.isClockCanDelay(clock)) {
				// Closes the screen without finishing this clock or the ones queued behind it.
				finish();
			} else if (delay(0)) {
				showNext(action);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Delays the clock on screen to the given time, or by its own delay time for 0; a clock that may
	 * not be delayed (any more) gets the view's dialog instead.
	 */
	private boolean delay(long time) {
		Clock clock = currentClock;
		try {
			// 0 marks the clock's own delay time; a real target time is never 0.
			if (time == 0) {
				clockLogic.delayByUser(clock);
			} else {
				clockLogic.delayByUser(clock, time);
			}
			showToast(getString(R.string.common_next_alarm_time,
					DateFormat.format("kk:mm", clock.getNextAlarmTime())));
			return true;
		} catch (ClockCannotDelayException e) {
			alarmView.showDelayDialog(this, clock);
		} catch (DelayCountOutMaxException e) {
			alarmView.showDelayDialog(this, clock);
		} catch (Exception e) {
			Logger.e(e);
		}
		return false;
	}

	/** Ends the clock on screen (already finished or delayed): the next one rings, or the screen closes. */
	private void showNext(int action) {
		player.stop();
		// The report must come before the remove below, while the clock is still the one on
		// screen.
		StatReporter.reportAlarmDismissed(currentClock, action);
		clocks.remove(0);
		if (clocks.isEmpty()) {
			finish();
		} else {
			showClock();
		}
	}

	/** Shows and rings the first clock of the list. */
	protected final void showClock() {
		currentClock = clocks.get(0);
		alarmView = AlarmViewFactory.createView(currentClock, this);
		// A clock with no view for its template is finished without being shown, and the next one
		// is tried.
		if (alarmView == null) {
			clockLogic.finishClock(currentClock);
			showNext(ACTION_FINISH);
			return;
		}
		// Each clock replaces the whole layout, so the ids below are looked up after this.
		setContentView(alarmView.getLayoutId());
		alarmView.initView();
		((ImageView) findViewById(R.id.alarm_icon)).setImageBitmap(alarmView.getAlarmBitmap());
		((TextView) findViewById(R.id.alarm_label)).setText(alarmView.getLabel());
		((TextView) findViewById(R.id.alarm_note)).setText(alarmView.getNote());
		((TextView) findViewById(R.id.alarm_desc)).setText(alarmView.getAlarmTitle());
		// The count is of clocks waiting behind this one.
		alarmView.showAlarmCount(this, clocks.size() - 1);
		// isMute holds for every clock this screen shows.
		if (!isMute) {
			try {
				player.playAlarm(currentClock);
			} catch (NoMediaEffectException e) {
				Logger.e(e);
			}
		}
	}

	/** Adds the clocks not yet in the list (by id) and shows how many wait. */
	protected final void addClocks(List<Clock> due) {
		if (due == null) {
			return;
		}
		for (Clock clock : due) {
			boolean known = false;
			for (Clock shown : clocks) {
				// Matching is by id only. Each added clock joins the list checked here, so
				// duplicates within one list are skipped too.
				known |= shown.getId() == clock.getId();
			}
			if (!known) {
				clocks.add(clock);
			}
		}
		// Before the first showClock there is no view; showClock shows the count itself.
		if (alarmView != null) {
			alarmView.showAlarmCount(this, clocks.size() - 1);
		}
	}
}
