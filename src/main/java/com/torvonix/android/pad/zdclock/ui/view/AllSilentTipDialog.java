/*
 * Shows a yes/no alert that asks whether to end the all-clocks-silent mode. The neutral "yes"
 * button clears the silent flag through ConfigManager and then calls onEnd. The negative button
 * and a back-press cancel both call onCancelDialog. A null listener is allowed; then "yes" only
 * changes the flag.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.ConfigManager;

public class AllSilentTipDialog {

	public interface OnAllSilentEndListener {
		public void onEnd();
		public void onCancelDialog();
	}
	
	public static void show(final Activity activity,
			final OnAllSilentEndListener onEndListener) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEUTRAL:
					// The flag is cleared before onEnd runs, so code in onEnd that reads the
					// config already sees silent mode off.
					ConfigManager.getInstance(activity).setAllClockSilent(false);
					if (onEndListener != null) {
						onEndListener.onEnd();
					}
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					if (onEndListener != null) {
						onEndListener.onCancelDialog();
					}
					break;
				}
			}
		};

		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_title_text)
				.setMessage(R.string.str_all_silent_tip)
				.setNegativeButton(R.string.btn_no, listener)
				.setNeutralButton(R.string.btn_yes, listener)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (onEndListener != null) {
							onEndListener.onCancelDialog();
						}
					}
				}).show();
	}
}
