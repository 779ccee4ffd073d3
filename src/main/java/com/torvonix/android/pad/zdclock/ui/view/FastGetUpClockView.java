/*
 * Edits one alarm clock on a single screen. bindClock loads a Clock, or a default one, into the
 * hour/minute wheel, the seven weekday labels, the title and note fields, the snooze picker and
 * the ringtone card, and records a baseline state string plus a copy of the clock. isChanged
 * rebuilds that string from the widgets to tell whether anything was edited. save turns the
 * weekday flags into a loop type and loop values, writes time, text and snooze into the same
 * Clock, and passes it to saveClock, which persists it, logs analytics and turns failures into
 * toasts; on success the hosting Activity finishes with the clock id. bindClock must run before
 * save, isChanged or onPhotoResult, because they use the bound clock.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.UriUtils;
import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.common.utils.image.ImageCache;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.ui.tpl.set.SettingUtils;
import com.torvonix.android.pad.zdclock.ui.view.viewwithoutlogic.MyScrollView;
import com.torvonix.android.pad.zdclock.utils.ActivityUtil;
import com.torvonix.android.pad.zdclock.utils.ClockChangeUtils;
import com.torvonix.android.pad.zdclock.utils.EditorActionHelper;
import com.torvonix.android.pad.zdclock.utils.ImageCropper;
import com.torvonix.android.zdclock.exception.InvalidEndTimeException;
import com.torvonix.android.zdclock.exception.InvalidLoopGapException;
import com.torvonix.android.zdclock.exception.InvalidTimeRangeException;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.DuplicateClockException;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportedLoopTypeException;
import com.torvonix.android.zdclock.logic.media.image.ClockImageStore;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ReminderRule;
import com.torvonix.android.zdclock.settings.AppSettings;
import com.torvonix.android.zdclock.util.StringUtils;
import com.torvonix.common.storage.exception.StorageException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.time.HHMMSSCtrl;

public class FastGetUpClockView extends RelativeLayout
		implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

	/**
	 * Hour and minute come from the bound clock at bind time; save and isChanged refresh them from
	 * the time wheel before they are used.
	 */
	int hour;
	int minute;
	String title;
	String note;
	/**
	 * Index i is shown on dayViews[i], which runs from the monday view at 0 to the sunday view at
	 * 6.
	 */
	boolean[] weekdays = new boolean[7];
	/**
	 * Snooze values in the clock's own terms; updateSnooze derives both from the snap picker.
	 */
	long snoozeInterval;
	int snoozeMode;

	FastGetUpViewListener listener;
	List inputViews = new ArrayList();
	List dayViews = new ArrayList();
	/**
	 * Baseline from buildStateKey at bind time; isChanged compares a freshly built string against
	 * it.
	 */
	String initialState;
	
	/**
	 * Copy of the clock plus the time and weekday keys as they were at bind time; saveClock
	 * compares them with the current values to pick the change type sent to analytics.
	 */
	Clock clockTemplate;
	String timeKey;
	String weekdayBits;

	private MyScrollView scrollView;
	private SnapView snapView;
	private HHMMSSCtrl timeCtrl;
	private RingtoneCardView2 ringtoneCard;
	private Button saveButton;
	private Button previewButton;
	EditText titleInput;
	EditText noteInput;
	Clock clock;
	Context context;
	/**
	 * Result of the edit-start analytics call in bindClock; when true, a successful save logs the
	 * matching edit-end event.
	 */
	private boolean wasSaved = false;
	/**
	 * Set only by the one-argument constructor and sent as a string with both edit analytics
	 * events; the inflation constructor leaves it 0.
	 */
	private long createTime;

	public FastGetUpClockView(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
		initViews();

		this.createTime = System.currentTimeMillis();
	}

	public FastGetUpClockView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		initViews();
	}

	/**
	 * Selected days get the red weekday color and unselected ones a fixed gray; both keep the same
	 * white shadow offset 1px downward.
	 */
	final void setWeekdayStyle(TextView paramTextView, boolean paramBoolean) {
		TextView tv = paramTextView;
		if (paramBoolean) {
			tv.setTextColor(getResources().getColor(R.color.getup_tpl_weekday_red));
			tv.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
		} else {
			tv.setTextColor(-7829368);
			tv.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
		}
	}

	public static int getTitleInputId() {
		return R.id.clock_title_input;
	}

	/**
	 * Returns the clock logic's save result. Each listed validation or storage exception is
	 * caught, shown as a toast where it has a message or else only logged, and turned into false,
	 * so the caller sees a single boolean.
	 */
	private boolean saveClock(Clock clock) {
		boolean flag;

		try {
			int type = 0;
			
		    int evtLabel = 0;

			// Requires the view's context to be an Activity. A clock reached from the history
			// screen is flagged with type 1, and its save is then logged with label 11 instead of
			// the new/edit label.
			Intent intent = ((Activity) this.context).getIntent();
			if (intent
					.getBooleanExtra("extra_key_from_history_to_template", false)) {
				type = 1;
				Analytics.logTemplateSource(2, this.context.getApplicationContext());
			}

			// A positive id means the clock already exists, so it is logged as an edit (1);
			// otherwise a creation event is logged before saving.
			if (clock.getId() > 0) {
				evtLabel = 1;
			} else {
				evtLabel = 0;
				Analytics.logNewClock(clock, this.context.getApplicationContext());
			}

			boolean ret = LogicFactory.getClockLogic(this.context).saveClock(clock);
			
			// Uses this.clock, the same object save passes in, compared against the bind-time copy
			// and keys.
			int gotoNextAction = ClockChangeUtils.getChangeType(this.context, this.clockTemplate, this.clock, 
					          this.timeKey, buildTimeKey(), this.weekdayBits, buildWeekdayBits());

			if(type == 1) {
				Analytics.logClockSaved(this.clock, 11, gotoNextAction,
						this.context.getApplicationContext());
			} else {
				Analytics.logClockSaved(this.clock, evtLabel, gotoNextAction,
						this.context.getApplicationContext());
			}
			if (ret) {
				clock.getId();
			}

			return ret;
			
		} catch (UnsupportedLoopTypeException ex) {
			Log.i("ZDClock", "unsupported loop type");
		} catch (StorageException ex) {
			ex.printStackTrace();
		} catch (InvalidAlarmTimeException ex) {
			Toast.makeText(getContext(), R.string.str_clock_invalid_alarm_time,
					1).show();
		} catch (InvalidLoopGapException ex) {
			Toast.makeText(getContext(),
					R.string.str_invalid_clock_loop_gap_value_list, 1).show();
		} catch (DuplicateClockException ex) {
			Toast.makeText(getContext(), R.string.str_unique_clock, 1).show();
		} catch (InvalidEndTimeException ex) {
			// Template type 24 gets the gap-too-long message; every other template gets the
			// end-time message.
			if (clock.getTemplateType() == 24) {
				ToastHelper.showToast(getContext(), R.string.gap_time_too_long);
			} else {
				ToastHelper.showToast(getContext(), R.string.end_time_is_end);
			}
		} catch (InvalidTimeRangeException rangeEx) {
			// A range whose start and end fall on the same day gets its own message; any other
			// range gets the end-before-start message.
			if (DateUtils.isSameDay(rangeEx.startTime, rangeEx.endTime)) {
				ToastHelper.showToast(getContext(), R.string.tpl_start_end_same_day);
			} else {
				ToastHelper.showToast(getContext(), R.string.end_is_before_start);
			}
		}

		// Reached only after one of the caught exceptions.
		flag = false;
		return flag;
	}

	/**
	 * Inflates the layout into this view and wires every child listener; each listener object
	 * receives this view so it can act on it.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.fast_get_up_clock_view, this);
		
		this.scrollView = ((MyScrollView) findViewById(R.id.my_scrollview));
		this.timeCtrl = ((HHMMSSCtrl) findViewById(R.id.time_ctrl1));
		
		this.timeCtrl.a(new FastGetUpTimeListener(this));
		// Days are added Monday to Sunday, so list index i lines up with weekdays[i] in bindClock
		// and save.
		this.dayViews.add((TextView) findViewById(R.id.monday));
		this.dayViews.add((TextView) findViewById(R.id.tuesday));
		this.dayViews.add((TextView) findViewById(R.id.wednesday));
		this.dayViews.add((TextView) findViewById(R.id.thursday));
		this.dayViews.add((TextView) findViewById(R.id.friday));
		this.dayViews.add((TextView) findViewById(R.id.saturday));
		this.dayViews.add((TextView) findViewById(R.id.sunday));

		this.saveButton = ((Button) findViewById(R.id.template_btn_save));
		
		this.ringtoneCard = ((RingtoneCardView2) findViewById(R.id.ringtone_card_view));
		this.previewButton = ((Button) findViewById(R.id.template_btn_preview));

		this.titleInput = ((EditText) findViewById(R.id.clock_title_input));
		this.noteInput = ((EditText) findViewById(R.id.clock_note_input));
		
		this.inputViews.add(this.titleInput);
		this.inputViews.add(this.noteInput);
		// The title cursor stays hidden until the field gains focus; onFocusChange toggles it for
		// both inputs.
		this.titleInput.setCursorVisible(false);
		
		this.scrollView.setTimeCtrl(this.timeCtrl);

		this.snapView = ((SnapView) findViewById(R.id.snap_view));

		this.titleInput.setOnTouchListener(new FastGetUpTitleTouchListener(this));
		this.noteInput.setOnTouchListener(new FastGetUpNoteTouchListener(this));

		titleInput.setOnEditorActionListener(this);
		titleInput.setOnFocusChangeListener(this);
		noteInput.setOnFocusChangeListener(this);

		this.saveButton.setOnClickListener(new FastGetUpSaveClickListener(this));
		previewButton.setOnClickListener(new FastGetUpPreviewClickListener(this));
		View.OnClickListener weekdayClickListener = new FastGetUpWeekdayClickListener(this);
		for (int i = 0; i < 7; i++) {
			((TextView) this.dayViews.get(i)).setOnClickListener(weekdayClickListener);
		}
		this.snapView.setOnSnapChangeListener(new FastGetUpSnapListener(this));

		// Each input is tagged with its position (title 0, note 1) and given the shared
		// editor-action listener built over inputViews; for the title this replaces the listener
		// set above, since a TextView holds one editor-action listener.
		int index = 0;
		Iterator localIterator = this.inputViews.iterator();
		EditText localEditText;
		while (localIterator.hasNext()) {
			localEditText = (EditText) localIterator.next();
			localEditText.setTag(Integer.valueOf(index));
			index += 1;
			localEditText
					.setOnEditorActionListener(EditorActionHelper.createListener(getContext(),
							this.inputViews, -1));
		}
	}

	/**
	 * Concatenates each day's boolean as text, e.g. Monday only gives "true" followed by six
	 * "false"; it is used only as an equality key.
	 */
	private String buildWeekdayBits() {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < 7; i++) {
			sb.append(this.weekdays[i]);
		}

		return sb.toString();
	}

	/**
	 * Plain concatenation with no padding: 7:05 gives "75" and 7:30 gives "730".
	 */
	private String buildTimeKey() {
		return "" + this.hour + this.minute;
	}

	/**
	 * A picker value of -1 maps to mode 0 with 600000 ms (ten minutes); any other value maps to
	 * mode 5 with that interval.
	 */
	private void updateSnooze() {
		if (this.snapView.getSnoozeInterval() == -1) {
			this.snoozeMode = 0;
			this.snoozeInterval = 600000L;
		} else {
			this.snoozeMode = 5;
			this.snoozeInterval = this.snapView.getSnoozeInterval();
		}
	}

	/**
	 * Fingerprint of everything the screen edits: time, title, note, weekdays, snooze, and the
	 * clock's media setting and image path through their string forms. It needs a bound clock.
	 */
	private String buildStateKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(hour).append(minute);
		sb.append(title).append(note);

		for (int i = 0; i < 7; i++) {
			sb.append(weekdays[i]);
		}

		sb.append(this.snoozeInterval).append(this.snoozeMode);
		sb.append(this.clock.getMediaSettings()).append(this.clock.getImagePath());

		return sb.toString();
	}

	/**
	 * Copies the edited values into the bound clock and saves it; the loop encoding depends on how
	 * many weekdays are selected.
	 */
	public final void save() {
		hour = timeCtrl.c();
		minute = timeCtrl.e();
		List localList = new ArrayList();

		boolean[] arrayOfBoolean = weekdays;
		int j = arrayOfBoolean.length;
		int i = 0;
		// i and k advance together, so each selected day k adds WEEKDAY_VALUES[k].
		for (int k = 0; k < j; k++) {
			if (arrayOfBoolean[k]) {
				localList.add(Long.valueOf(DateUtils.WEEKDAY_VALUES[i]));
			}
			i++;
		}
		
		// No day selected: loop type 5 unless the clock already has type 6, with a single loop
		// value equal to the time of day in ms, e.g. 7:30 gives 7*3600000 + 30*60000 = 27000000.
		if (localList.size() == 0) {
			if (clock.getLoopType() != 6) { 
				this.clock.setLoopType(5);
			} 

			List localList2 = new ArrayList();
			localList2.add(Long.valueOf(60000L * timeCtrl.e() + 3600000L * timeCtrl.c()));
			this.clock.setLoopGapValues(localList2);
			
		} else if (localList.size() == 7) {
			// All seven days use loop type 3 with the same single time-of-day value instead of
			// seven weekday entries.
			clock.setLoopType(3);

			List localList2 = new ArrayList();
			localList2.add(Long.valueOf(60000L * timeCtrl.e() + 3600000L * timeCtrl.c()));
			clock.setLoopGapValues(localList2);
			
		} else {
			// Some but not all days: loop type 2 with one WEEKDAY_VALUES entry per selected day.
			clock.setLoopType(2);
			
			this.clock.setLoopGapValues(localList);
		}

		// The date comes from now, except for loop type 6, which keeps the clock's stored date;
		// only hour of day (field 11) and minute (field 12) are then replaced, so seconds and
		// milliseconds come from that base time.
		Calendar localCalendar = Calendar.getInstance();
		if (clock.getLoopType() == 6) {
			localCalendar.getTimeInMillis();
			localCalendar.setTimeInMillis(clock.getAlarmTime());
		}

		localCalendar.set(11, timeCtrl.c());
		localCalendar.set(12, timeCtrl.e());
		clock.setAlarmTime(localCalendar.getTimeInMillis());
		clock.setTitle(titleInput.getText().toString().trim());
		clock.setNote(noteInput.getText().toString().trim());
		clock.setEnabled(true);

		// Snooze is re-derived from the picker just before saving.
		updateSnooze();
		clock.setSnoozeInterval(snoozeInterval);
		clock.setSnoozeMode(snoozeMode);

		// On success the clocks are flagged as changed app-wide, a long toast is shown, and the
		// Activity finishes with RESULT_OK (-1) and the id under "clockId".
		if (saveClock(clock)) {
			if (wasSaved) {
				Analytics.logClockEdit(clock, false, "" + this.createTime,
						getContext().getApplicationContext());
			}

			AppSettings.getInstance(this.context.getApplicationContext()).setClocksChanged(true);
			Toast.makeText(this.context, R.string.str_save_clock_success, 1).show();
			Intent localIntent = new Intent();

			localIntent.putExtra("clockId", clock.getId());
			((Activity) this.context).setResult(-1, localIntent);
			
			((Activity) this.context).finish();
		}
	}

	/**
	 * Branches on the request code. 17 resolves the file behind the intent's data and 18 uses the
	 * ringtone card's capture file; both start the cropper. 19 stores the cropped image and shows
	 * it on the card, and 7 carries a ReminderRule media setting. Any exception escaping a branch,
	 * such as a null intent in 19 or an unresolvable file in 17, shows the select-photo error
	 * toast.
	 */
	public final void onPhotoResult(int requestCode, int resultCode, Intent paramIntent) {

		try {
	        switch (requestCode) {
	          default: break;
	          case 19:
	            if (resultCode != -1) {
	            	break;
	            }

	            String bitmapPath = paramIntent.getStringExtra("user_bitmap");
	            if (!StringUtils.isNotEmpty(bitmapPath))
	            	break;

	          	String filename;

	            try {
	              // A failure here only prints the trace; the steps after the throwing one are
	              // skipped, so the clock's image path may stay unchanged.
	              filename = ClockImageStore.saveImage(bitmapPath);
	              this.clock.setImagePath(filename);
	              Bitmap localBitmap = ImageCache.getInstance(getContext()).getBitmap(bitmapPath);
	              RingtoneCardView2 localRingtoneCardView2 = this.ringtoneCard;
	              localRingtoneCardView2.setImage(localBitmap);
	            } catch (Exception localException2) {
	              localException2.printStackTrace();
	            }
	            break;
	          case 17:
	            if (paramIntent == null) {
	              break;
	            }

	            String pickedPath = UriUtils.getFile(paramIntent.getData(), (Activity)this.context).getPath();
	            ImageCropper.startCrop((Activity)this.context, pickedPath, ClipView.TYPE_LOCAL, false);
	            break;
	          case 18:
	            if (resultCode != -1 || this.ringtoneCard.getCaptureFile() == null) {
	            	break;
	            }

	            String capturedPath = ActivityUtil.getCapturedImagePath(getContext(), this.ringtoneCard.getCaptureFile(), paramIntent);
	            if (!StringUtils.isNotEmpty(capturedPath))
	              break;
	            ImageCropper.startCrop(getContext(), capturedPath, ClipView.TYPE_LOCAL, false);
	            break;
	          case 7:
	            if (paramIntent == null)
	              break;

	            // Replaces the clock's media setting and redraws the card; isChanged sees this
	            // change through buildStateKey.
	            ReminderRule localAudio = (ReminderRule)paramIntent
		                	.getSerializableExtra("MediaSetting");
    				this.clock.setMediaSettings(localAudio);

	        	this.ringtoneCard.bindClock(this.clock);
	        }
		} catch (Exception localException1) {
			ToastHelper.showToast(getContext(), R.string.select_photo_error);
        }
	}

	public final void setListener(FastGetUpViewListener paramListener) {
		this.listener = paramListener;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	/**
	 * A null clock is replaced with a default one. The baseline for isChanged and saveClock is
	 * recorded from the clock before the widgets are filled.
	 */
	public final void bindClock(Clock paramClock) {
		this.clock = paramClock;
		if (this.clock == null) {
			this.clock = LogicFactory.getClockLogic(getContext()).createDefaultClock();
		}

		Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(this.clock.getAlarmTime());
		this.hour = localCalendar.get(11);
		this.minute = localCalendar.get(12);
		// Weekday flags are derived from the clock's loop type and loop values.
		this.weekdays = SettingUtils.getWeekdays(this.clock.getLoopType(), this.clock.getLoopGapValues());
		this.snoozeInterval = this.clock.getSnoozeInterval();
		this.snoozeMode = this.clock.getSnoozeMode();
		// Null title and note become empty strings, so they match the trimmed empty text isChanged
		// reads back.
		this.title = (this.clock.getTitle() == null ? "" : this.clock.getTitle());
		this.note = (this.clock.getNote() == null ? "" : this.clock.getNote());

		this.initialState = buildStateKey();
		
		this.clockTemplate = clock.copy();
		this.timeKey = buildTimeKey();
		this.weekdayBits = buildWeekdayBits();
		this.timeCtrl.b(this.hour, this.minute, 0);
		this.timeCtrl.g();

		for (int i = 0; i < 7; i++) {
			TextView localTextView = (TextView) this.dayViews.get(i);
			setWeekdayStyle(localTextView, weekdays[i]);
			if (weekdays[i])
				localTextView.setBackgroundResource(R.drawable.weekday_box_selected);
			else
				localTextView.setBackgroundResource(R.drawable.weekday_box_unselected);
		}

		this.titleInput.setText(this.clock.getTitle());
		this.noteInput.setText(this.clock.getNote());
			this.ringtoneCard.bindClock(this.clock);
		
		// Mode 0 maps back to the picker's -1 value, the inverse of updateSnooze.
		if (this.snoozeMode == 0) {
			this.snapView.setSnoozeInterval(-1);
		} else {
			this.snapView.setSnoozeInterval((int) this.snoozeInterval);
		}
		
		// The edit-start log's result decides whether save later logs the edit end.
		this.wasSaved = Analytics.logClockEdit(clock, true, "" + this.createTime,
				getContext().getApplicationContext());

	}

	/**
	 * Re-reads time, text and snooze from the widgets into the fields, then compares the rebuilt
	 * fingerprint with the baseline; weekdays, media and image are taken as currently held in the
	 * fields and clock.
	 */
	public final boolean isChanged() { // 闹钟是否被修改
		this.hour = this.timeCtrl.c();
		this.minute = this.timeCtrl.e();
		this.title = this.titleInput.getText().toString().trim();
		this.note = this.noteInput.getText().toString().trim();

		updateSnooze();

		String str = buildStateKey();

		return !this.initialState.equals(str);
	}

	public final void stopRingtone() {
		this.ringtoneCard.stopRingtone();
	}

	/**
	 * Registered only on the title and note inputs, so the cast to EditText holds.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		((EditText) view).setCursorVisible(hasFocus);
	}
}
