/*
 * Wraps the confirm_dialog layout in a Dialog whose buttons all report to this one click handler,
 * which routes by view id to a single ConfirmListener. Callers set the text, the button labels and
 * then the listener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

/**
 * A question with two buttons, or three once setThirdButton names one. Each button tells the
 * listener; the listener dismisses the dialog where it should close.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	/** One callback per button. */
	public interface ConfirmListener {
		void onPositive();

		void onNegative();

		void onThird();
	}

	private ConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		setContentView(R.layout.confirm_dialog);
		findViewById(R.id.dialog_positive).setOnClickListener(this);
		findViewById(R.id.dialog_negative).setOnClickListener(this);
		findViewById(R.id.dialog_third).setOnClickListener(this);
	}

	/**
	 * The resource-id overloads resolve the string through the dialog's context and defer to the
	 * String versions.
	 */
	public void setContent(int resId) {
		setContent(getContext().getString(resId));
	}

	public void setContent(String text) {
		((TextView) findViewById(R.id.dialog_content)).setText(text);
	}

	public void setPositiveButton(int resId) {
		setPositiveButton(getContext().getString(resId));
	}

	public void setPositiveButton(String text) {
		((Button) findViewById(R.id.dialog_positive)).setText(text);
	}

	public void setNegativeButton(int resId) {
		setNegativeButton(getContext().getString(resId));
	}

	public void setNegativeButton(String text) {
		((Button) findViewById(R.id.dialog_negative)).setText(text);
	}

	public void setThirdButton(String text) {
		Button third = (Button) findViewById(R.id.dialog_third);
		third.setText(text);
		third.setVisibility(View.VISIBLE);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, any button only closes the dialog. With a listener, nothing is
		// dismissed here, so a listener that never calls dismiss() leaves the dialog open.
		if (listener == null) {
			dismiss();
		} else if (v.getId() == R.id.dialog_positive) {
			listener.onPositive();
		} else if (v.getId() == R.id.dialog_negative) {
			listener.onNegative();
		} else {
			// Any view other than the positive and negative buttons counts as the third button.
			listener.onThird();
		}
	}
}
