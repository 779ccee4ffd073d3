/*
 * Configures the hourly time announcement: which of the 24 hours strike, whether the strike is
 * silent, its volume and which voice pack plays it. onCreate reads the settings from the strike
 * service, and changes go back through it. The save button toggles the feature: persistClock
 * releases the service when it repeats, and otherwise applies the chosen hours and silent flag.
 * Choosing a pack whose package is not installed asks for confirmation. startDownload shows a
 * progress dialog, and onActivityResult selects the pending pack once it is installed.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.StrikeStyleAdapter;
import com.torvonix.android.pad.zdclock.ui.view.ProgressAlertDialog;
import com.torvonix.android.zdclock.logic.AlarmPlayer;
import com.torvonix.android.zdclock.logic.ClockController;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.logic.impl.StrikePathUtil;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.util.FileDownloadTask;

import java.util.List;

/**
 * 报时的模板界面，可以设置不同的报时以及铃声
 */
public class StrikeActivity extends BaseTemplateActivity {
	
	/**
	 * One flag per hour of the day, with index 0 for 00:00. onCreate replaces it with the
	 * service's saved hours, and the hour dialog edits it in place.
	 */
	boolean[] strikeHours = new boolean[24];
	/** The hours as the hour dialog was opened, put back when it is cancelled. */
	boolean[] shownHours;
	/**
	 * Whether the strike was repeating when the page opened; it picks the initial button state and
	 * gates the toast in showEnabledToast.
	 */
	boolean strikeEnabled = false;

	/**
	 * Voice pack waiting on download or install; onActivityResult checks it again.
	 */
	StrikeItem pendingRing;

	/**
	 * Handle returned by the service's download call for the pack being fetched.
	 */
	FileDownloadTask downloadTask;

	AlarmPlayer strikeManager;
	ClockController ringLogic;

	/**
	 * Used while the strike is on: the button reads str_strike_disable and the strike_disable view
	 * turns invisible while keeping its space.
	 */
	private void showDisableState() {
		setSaveButtonText(R.string.str_strike_disable);
        findViewById(R.id.strike_disable).setVisibility(View.INVISIBLE);
	}

	/**
	 * The opposite state, used while the strike is off.
	 */
	private void showEnabledState() {
		setSaveButtonText(R.string.str_strike_enable);
        findViewById(R.id.strike_disable).setVisibility(View.VISIBLE);
	}

	/**
	 * Joins the enabled hours in order: hours 7 and 12 give 07:00,12:00, and no hours gives empty
	 * text.
	 */
	final void updateHoursText() {
		boolean alreadyHasDay = false;
		StringBuilder timeText = new StringBuilder();
		TextView textView = (TextView) findViewById(R.id.time);
		for (int i = 0; i < strikeHours.length; i++) {
			if (strikeHours[i]) {
				if (alreadyHasDay) {
					timeText.append(",");
				}
				timeText.append(formatHour(i));
				alreadyHasDay = true;
			}
		}
		textView.setText(timeText);
	}
	
	/**
	 * Sends the hour flags and the silent checkbox state to the service, shows a success or
	 * failure toast, and returns the service's answer.
	 */
	final boolean applySilentStrike() {
		boolean result = false;
			CheckBox checkBox = (CheckBox) findViewById(R.id.is_silent_strike);
			boolean isSilentStrike = checkBox.isChecked();

			if (strikeManager.setDaysEnabled(strikeHours, isSilentStrike)) {
				Toast.makeText(StrikeActivity.this, R.string.str_strike_enabled_success, Toast.LENGTH_LONG).show();
				result = true;
			} else {
				Toast.makeText(StrikeActivity.this, R.string.str_strike_enabled_failure, Toast.LENGTH_LONG).show();
				result = false;
			}
		return result;
	}

	// 显示下载进度对话框并开始下载报时铃声
	static void startDownload(StrikeActivity activity, StrikeItem ring) {
		// Kept so that onActivityResult can select this pack after it is installed.
		activity.pendingRing = ring;
		ProgressAlertDialog progressDialog = new ProgressAlertDialog(activity);
		progressDialog.setButton(activity.getString(R.string.btn_cancel), new StrikeDownloadCancelListener(activity));
		progressDialog.setTitle(R.string.dialog_title_text);
		progressDialog.showProgressBar();
		progressDialog.setMessage(activity.getString(R.string.str_strike_downloading));
		// Back cannot dismiss the dialog; only its cancel button ends it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		activity.downloadTask = activity.strikeManager.download(ring, new StrikeDownloadCallback(activity, progressDialog));
	}

	private void showRingName(StrikeItem ring) {
		((TextView) findViewById(R.id.ring_type)).setText(ring.getName());
	}

	static void chooseRing(StrikeActivity activity, StrikeItem ring) {
		activity.selectRing(ring);
	}

	private void selectRing(StrikeItem ring) {
		// A pack counts as available only when the package named by its path is installed.
		if (StrikePathUtil.isPackageInstalled(this, ring.getPath())) {
			strikeManager.setTask(ring);
            showEnabledToast();
			showRingName(ring);
		} else {
			new AlertDialog.Builder(StrikeActivity.this).setTitle(R.string.dialog_title_text)
        	        .setMessage(getString(R.string.str_strike_download_confirm, ring.getName())).setNegativeButton(R.string.btn_no, null)
        	        .setNeutralButton(R.string.btn_yes, new StrikeDeleteConfirmListener(this, ring)).show();
		}
	}

	private static String formatHour(int i) {
		// Pads to two digits: 9 gives 09:00 and 15 gives 15:00.
		String value = i < 10 ? "0" + i : "" + i;
		return value + ":00";
	}

	final void showEnabledToast() {
		if (strikeEnabled) {
			Toast.makeText(StrikeActivity.this, R.string.str_strike_setting_enabled, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 can re-select the pending pack, and only once its package is
		// installed; other results are ignored.
		if (pendingRing != null && requestCode == 10
				&& StrikePathUtil.isPackageInstalled(this, pendingRing.getPath())) {
			selectRing(pendingRing);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tpl_field_time:
			// The snapshot is taken before the dialog opens, because the dialog edits strikeHours
			// in place and cancelling puts this copy back.
			shownHours = strikeHours.clone();
			showDialog(110);
			break;
		case R.id.tpl_field_ring_type:
			List items = strikeManager.listAllTasks();
			ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, items);
			StrikeItem currentTask = strikeManager.getCurrentTask();
			// Preselects the current pack, or position 0 when it is not in the list.
			int checkedItem = 0;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(currentTask)) {
					checkedItem = i;
					break;
				}
			}
			//List表的界面
			ListView listView = new ListView(this);
			listView.setAdapter(new StrikeStyleAdapter(this));
			new AlertDialog.Builder(this)
					.setTitle(R.string.str_strike_type)
					.setSingleChoiceItems(arrayAdapter, checkedItem, new StrikeItemDialogListener(this, arrayAdapter))
					.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.tpl_strike);

		strikeManager = ServiceProvider.getWeatherService(this);
		ringLogic = ServiceProvider.getRingtoneService(this);

		strikeEnabled = strikeManager.isRepeat();
		strikeHours = strikeManager.getDays();
		// When the strike is on the button offers to disable it, and when it is off the button
		// offers to enable it.
		if (strikeEnabled) {
			showDisableState();
		} else {
			showEnabledState();
		}
		
		RingtoneSettings ringtoneSettings = ServiceProvider.getMediaSettingsRepository(this).getRingtoneSettings();
		
		((CheckBox) findViewById(R.id.is_silent_strike)).setChecked(ringtoneSettings.isSilentStrike());

		findViewById(R.id.tpl_field_ring_type).setOnClickListener(this);
		findViewById(R.id.tpl_field_time).setOnClickListener(this);

		((CheckBox) findViewById(R.id.is_silent_strike)).setOnCheckedChangeListener(new StrikeCheckedListener(this));
		

		SeekBar volumeSeekBar = ((SeekBar) findViewById(R.id.volume));
		volumeSeekBar.setProgress(ringtoneSettings.getVolume());
		volumeSeekBar.setMax(100);
		volumeSeekBar.setOnSeekBarChangeListener(new StrikeSeekBarListener(this));

		showRingName(strikeManager.getCurrentTask());

		updateHoursText();
	}

	/**
	 * Both branches return false; the toggle is carried out through the service rather than by
	 * saving a clock.
	 */
	@Override
	protected final boolean persistClock() {
		if (strikeManager.isRepeat()) {
			strikeManager.release();
			Toast.makeText(StrikeActivity.this, R.string.str_strike_disabled_success, Toast.LENGTH_LONG).show();
			showEnabledState();
		} else {
			applySilentStrike();
			showDisableState();
		}

		return false;
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Builds the 24-hour multi-choice dialog. Toggling a choice writes into strikeHours
        // directly; cancelling puts back the hours it was opened with.
        if (id == 110) {
            // One item per hour, labelled 00:00 to 23:00 and checked from strikeHours. The cancel
            // button and a back-cancel share the same listener class.
            int hours = 24;
            CharSequence[] items = new CharSequence[hours];

            for (int i = 0; i < hours; i++) {
                items[i] = formatHour(i);
            }

            dialog = new AlertDialog.Builder(this)
                                   .setIcon(getTitleIcon())
                                   .setTitle(R.string.str_strike_select_hour)
                                   .setMultiChoiceItems(items, strikeHours, new StrikeMultiChoiceListener(this))
                                   .setNeutralButton(R.string.btn_ok, new StrikeDialogDismissListener(this))
                                   .setNegativeButton(R.string.btn_cancel, new StrikeHoursCancelListener(this))
                                   .setOnCancelListener(new StrikeHoursCancelListener(this))
                                   .create();
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
	
}
