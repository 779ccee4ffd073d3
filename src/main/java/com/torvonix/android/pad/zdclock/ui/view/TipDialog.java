package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A one-button tip: shows itself as it is built.
 */
public class TipDialog {

	public TipDialog(Context context, String message, String title, String button,
			DialogInterface.OnClickListener listener) {
		// No reference is kept, so the caller cannot dismiss it. The neutral button passes its
		// click to the listener and closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNeutralButton(button, listener).show();
	}
}
