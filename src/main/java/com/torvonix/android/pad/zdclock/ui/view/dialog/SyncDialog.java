package com.torvonix.android.pad.zdclock.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;

/**
 * Offers to switch to the account bound on another platform and sync it: the switch button
 * hands its click to the listener and closes the dialog.
 */
public class SyncDialog extends Dialog implements View.OnClickListener {
	private final View.OnClickListener listener;

	public SyncDialog(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
		setTitle(R.string.dialog_title_text);
		setContentView(R.layout.sync_dialog);
		// Only the switch button is wired. Leaving any other way runs no callback.
		findViewById(R.id.dialog_switch).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, with the switch button as v. A null listener throws
		// here.
		listener.onClick(v);
		dismiss();
	}
}
