/*
 * Fills a detail panel for one clock and sends its button clicks to the clock logic. bindClock
 * stores the activity, clock, logic and action handler, sets every text and icon, and wires the
 * buttons to listener objects that get this layout. Those listeners reach the static helpers,
 * which change the clock through the logic and report back to the activity. onClockAction forwards
 * any clock action to the registered DetailActionCallback.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseClockListActivity;
import com.torvonix.android.pad.zdclock.ui.ClockActionHandler;
import com.torvonix.android.pad.zdclock.ui.ClockActionListener;
import com.torvonix.android.pad.zdclock.util.ClockUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.EnableTimeoutClockException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.util.CommonUtils;

/**
 * Detail panel for one clock. A clock that is a HistoryClock counts as finished and gets history
 * actions (edit, delete, recover); any other clock gets live actions (edit, delete,
 * enable/disable, finish). bindClock must run before any button can be clicked, because the static
 * helpers read the fields it sets.
 */
public class CustomDetailLayout extends RelativeLayout implements ClockActionListener {

	BaseClockListActivity activity;
	Clock clock;
	IClockLogic clockManager;
	DetailActionCallback actionListener;
	ClockActionHandler clockActions;
	
	/**
	 * Set only by bindClock for a HistoryClock; nothing in this class sets it back to false.
	 */
	private boolean finished = false;

	public CustomDetailLayout(Context context) {
		super(context);
		initView();
	}

	public CustomDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The detail layout is inflated without a parent, so the layout_ attributes of its root are
	 * not applied and addView gives it default parameters.
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		addView(inflater.inflate(R.layout.detail, null));
	}

	static void changeEnabled(CustomDetailLayout layout, boolean enabled) {
		try {
			layout.clockManager.setEnabled(layout.clock.getId(), enabled);
		} catch (EnableTimeoutClockException e) {
			// the clock logic reports a clock past its time by leaving it as it was
		}
		// The activity is told and the buttons switch to the requested state whether or not the
		// logic accepted the change.
		layout.activity.onClockChanged(layout.clock);
		layout.updateActionButtons(enabled);
	}
	
	/**
	 * Only one of the two toggles shows at a time: an enabled clock offers disable and a disabled
	 * one offers enable.
	 */
	private void updateActionButtons(boolean enabled) {
		if(enabled) {
			findViewById(R.id.btn_disabled).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_enabled).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_disabled).setVisibility(View.GONE);
			findViewById(R.id.btn_enabled).setVisibility(View.VISIBLE);
		}
	}
	
	private View.OnClickListener createClickListener() {
		return new DetailButtonListener(this);
	}

	/**
	 * On a successful recover the activity closes; on failure a toast shows and the panel stays
	 * open.
	 */
	static void restoreClock(CustomDetailLayout layout) {
		if (layout.clockManager.recover((HistoryClock) layout.clock)) {
			Toast.makeText(layout.activity, R.string.str_restore_success, Toast.LENGTH_LONG).show();
			layout.activity.finish();
		} else {
			Toast.makeText(layout.activity, R.string.str_restore_failure, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Turns the history record back into a Clock through a new logic instance and opens it for
	 * editing through the action handler.
	 */
	static void editHistoryClock(CustomDetailLayout layout) {
		Clock historyClock = LogicFactory.getClockLogic(layout.activity)
				.getClockFromHistory((HistoryClock) layout.clock);
		layout.clockActions.editClock(historyClock);
	}

	public final void bindClock(BaseClockListActivity activity, Clock clock) {
		this.activity = activity;
		this.clock = clock;
		this.clockManager = LogicFactory.getClockLogic(this.activity);
		this.clockActions = new ClockActionHandler(this.activity, this.activity, this.clockManager);
		
		if(this.clock instanceof HistoryClock)
			this.finished = true;

		ImageView typeIcon = (ImageView) findViewById(R.id.type_icon);
		typeIcon.setImageBitmap(IconUtils.getLargeBitmap(getContext(), clock));

		StringBuilder title = new StringBuilder();
		if (this.finished) {
			title.append(activity.getString(R.string.common_already_finish));
		} else {
			// diff is the time in milliseconds until the next alarm. Within one second either way
			// the clock title shows; a past alarm uses the before string with the positive gap,
			// and a future one uses the future string. Example: an alarm 90 seconds away gives
			// diff 90000 and the future string.
			long diff = clock.getNextAlarmTime() - TimeUtils.now();
			if (Math.abs(diff) <= 1000L) {
				title.append(clock.getTitle());
			}else if (diff < 0) {
				title.append(activity.getString(R.string.str_alarm_title_before, TimeUtils.getTimeDescription(this.activity, -diff)));
			} else {
				title.append(activity.getString(R.string.str_detail_title_future, TimeUtils.getTimeDescription(this.activity, diff)));
			}
		}
		
		TextView detail_title = (TextView) findViewById(R.id.detail_title);
		detail_title.setText(title);

		TextView clockTitle = (TextView) findViewById(R.id.clock_title);
		clockTitle.setText(clock.getTitle());

		TextView clockOnTime = (TextView) findViewById(R.id.clock_on_time);
		clockOnTime.setText(this.clockManager.getClockTimeSummary(clock));

		TextView noteView = (TextView) findViewById(R.id.note);
		// 是否有备注
		if (CommonUtils.isNotEmpty(clock.getNote()))
			noteView.setText(clock.getNote());
		else
			noteView.setText(R.string.str_no_note);

		TextView nextAlarmTime = (TextView) findViewById(R.id.next_alarm_time);
		String datePattern = activity.getString(R.string.date_pattern_yyyy_mm_dd_e_kk_mm);
		String nextTimeStr = TimeUtils.getDateFormatStr(clock.getNextAlarmTime(), datePattern);
		nextAlarmTime.setText(activity.getString(R.string.str_next_alarm_time, nextTimeStr));

		ImageView ring_type_view = (ImageView) findViewById(R.id.ring_type);
		int iconRes = ClockUtils.getRingTypeIconResId(activity, clock.getMediaSettings());
		// Only a positive resource id is set; otherwise the image from the layout stays.
		if (iconRes > 0) {
			ring_type_view.setImageResource(iconRes);
		}
		
		View btnEdit = findViewById(R.id.btn_edit);
		if(finished) {
			findViewById(R.id.clock_action_layout).setVisibility(View.GONE);
			// One listener instance is shared by the edit, delete and recover history buttons.
			View.OnClickListener listener = new HistoryButtonListener(this);
			findViewById(R.id.btn_edit_history).setOnClickListener(listener);
			findViewById(R.id.btn_delete_history).setOnClickListener(listener);
			View view = findViewById(R.id.btn_recover);
			// The recover button is shown and wired only when isCanRecover returns true.
			boolean canRecover = this.clockManager.isCanRecover((HistoryClock) this.clock);
			if(canRecover) {
				view.setOnClickListener(listener);
				view.setVisibility(View.VISIBLE);
			} else 
				view.setVisibility(View.GONE);
		} else {
			findViewById(R.id.history_action_layout).setVisibility(View.GONE);
			// The shared listener serves edit, delete, both toggles and finish; finish is rewired
			// with a new listener below when the clock can be enabled.
			View.OnClickListener listener = createClickListener();
			btnEdit.setOnClickListener(listener);
			findViewById(R.id.btn_recover).setVisibility(View.GONE);
			findViewById(R.id.btn_delete).setOnClickListener(listener);
			findViewById(R.id.btn_disabled).setOnClickListener(listener);
			findViewById(R.id.btn_enabled).setOnClickListener(listener);
			findViewById(R.id.btn_finish).setOnClickListener(listener);
			updateActionButtons(this.clock.isEnabled());
			// The finish button is shown and wired only when isClockCanEnabled returns true; otherwise
			// it keeps its layout visibility.
			if(this.clockManager.isClockCanEnabled(this.clock)) { 
				Button button = (Button)findViewById(R.id.btn_finish);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(createClickListener());
			}
		}
		// Loop types 6 and 5 use a different finish label. This runs for finished clocks too,
		// whose finish button sits in the hidden action layout.
		if(this.clock.getLoopType() == 6 || this.clock.getLoopType() == 5) {
			Button button = (Button)findViewById(R.id.btn_finish);
			button.setText(R.string.btn_finish2);
		}
	}

	/**
	 * Only one callback is kept; a later call replaces it, and null stops forwarding.
	 */
	public final void setActionListener(DetailActionCallback listener) {
		this.actionListener = listener;
	}

	@Override
	public final void onClockAction(Clock clock, int action) {
		if (null != actionListener) {
			actionListener.onAction();
		}
	}

}
