/*
 * Builds one three-button alert per instance for when the network is unavailable. The neutral
 * button opens the system network settings, the positive button calls onRetry, and the negative
 * button or a back-press cancel calls onCanceled. show() does not display the dialog itself; it
 * sends a message to a Handler, so the dialog appears when that Handler's looper handles it, while
 * dismiss() closes it directly.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;

public class CheckNetWorkDlg {

	private Dialog mDlg;

	public CheckNetWorkDlg(final Context context,
			final OnClickListener clickListener) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEUTRAL:
					// Opening settings reports nothing to the listener, so the caller gets neither
					// a retry nor a cancel for this choice.
					ActivityUtils.startNetworkSettingActivity(context);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					if (clickListener != null)
						clickListener.onCanceled();
					break;

				case DialogInterface.BUTTON_POSITIVE:
					if (clickListener != null)
						clickListener.onRetry();
				}
			}
		};

		mDlg = new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_title_text)
				.setMessage(R.string.update_network_not_available)
				.setNeutralButton(R.string.update_set_network, listener)
				.setNegativeButton(R.string.btn_cancel, listener)
				.setPositiveButton(R.string.btn_retry, listener)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (clickListener != null)
							clickListener.onCanceled();
					}
				}).create();
	}

	public void show() {
		// The Handler is bound to the looper of the thread that built this object, so show() can
		// be called from another thread and the dialog is still shown on that looper's thread.
		mHandler.sendEmptyMessage(0);
	}
	
	public void dismiss() {
		mDlg.dismiss();
	}

	public static interface OnClickListener {
		public void onRetry();

		public void onCanceled();
	}

	/**
	 * This field initializer runs before the constructor body, so the Handler exists before show()
	 * can be called.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDlg.show();
		}
	};
}
