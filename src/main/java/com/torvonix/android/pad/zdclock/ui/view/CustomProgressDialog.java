/*
 * A progress dialog with two layouts: a spinner with a message, or, after useHorizontalStyle(), a
 * horizontal bar with count and percent labels that ProgressUpdateHandler redraws. Values set
 * before onCreate inflates the layout are held in fields and replayed onto the ProgressBar there,
 * while later calls go straight to the bar. In the horizontal style, changes post message 0 to the
 * handler, which reads the bar and updates the labels. The style has to be chosen before the
 * dialog is created, because onCreate reads it to pick the layout.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import java.text.NumberFormat;

public final class CustomProgressDialog extends AlertDialog {

	/**
	 * Null until onCreate runs. Most setters use this null check to decide whether to write to the
	 * bar or buffer the value.
	 */
	ProgressBar progressBar;
	private TextView messageView;
	private Handler updateHandler;

	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private CharSequence pendingMessage;
	private boolean pendingIndeterminate;
	/**
	 * True only between onStart and onStop. While it is false, setProgress stores the value in
	 * progressValue instead of showing it.
	 */
	private boolean attached;

	private int maxValue;
	private int progressValue;
	private int secondaryValue;
	private int incrementValue;
	private int secondaryIncrement;

	private static final int PROGRESS_STYLE_HORIZONTAL = 1;
	/**
	 * 0 selects the spinner layout, and PROGRESS_STYLE_HORIZONTAL selects the bar layout with
	 * number and percent labels.
	 */
	private int style = 0;

	TextView numberView;
	TextView percentView;
	/**
	 * Format for numberView, with progress then max; for example progress 30 of 50 gives 30/50.
	 * When it is null, the handler clears the label.
	 */
	String progressFormat;
	NumberFormat percentFormat;

	public CustomProgressDialog(Context context) {
		super(context, R.style.progress_dialog);
		progressFormat = "%1d/%2d";
		percentFormat = NumberFormat.getPercentInstance();
		// Whole percentages only, so a fraction of 0.6 is shown as 60%.
		percentFormat.setMaximumFractionDigits(0);
	}

	private void notifyProgressChanged() {
		// Skips the post if message 0 is already queued, so a burst of updates causes one label
		// refresh. For the spinner style updateHandler stays null, so nothing is sent.
		if (style == PROGRESS_STYLE_HORIZONTAL && updateHandler != null && !updateHandler.hasMessages(0)) {
			updateHandler.sendEmptyMessage(0);
		}
	}

	public void useHorizontalStyle() {
		style = PROGRESS_STYLE_HORIZONTAL;
	}

	public void setProgress(int value) {
		// This is gated on attached rather than on progressBar, so a value set after onStop is
		// only stored in progressValue and not shown.
		if (attached) {
			progressBar.setProgress(value);
			notifyProgressChanged();
		} else {
			progressValue = value;
		}
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			pendingIndeterminate = indeterminate;
		}
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			notifyProgressChanged();
		} else {
			maxValue = max;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view;

		if (style == PROGRESS_STYLE_HORIZONTAL) {
			// The handler is created only for the horizontal style, which is what keeps
			// notifyProgressChanged silent for the spinner.
			updateHandler = new ProgressUpdateHandler(this);
			view = inflater.inflate(R.layout.alert_dialog_progress, null);
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			numberView = (TextView) view.findViewById(R.id.progress_number);
			percentView = (TextView) view.findViewById(R.id.progress_percent);
			setView(view);
		} else {
			view = inflater.inflate(R.layout.progress_dialog, null);
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			messageView = (TextView) view.findViewById(R.id.message);
			setView(view);
		}

		// Only positive buffered values are replayed, so a stored 0 keeps the ProgressBar default.
		// Max is applied before progress because ProgressBar clamps progress to its current max;
		// for example, progress 150 replayed before max 200 would be cut to 100.
		if (maxValue > 0) {
			setMax(maxValue);
		}
		if (progressValue > 0) {
			progressBar.setProgress(progressValue);
			notifyProgressChanged();
		}
		if (secondaryValue > 0) {
			int secondary = secondaryValue;
			if (progressBar != null) {
				progressBar.setSecondaryProgress(secondary);
				notifyProgressChanged();
			} else {
				secondaryValue = secondary;
			}
		}
		if (incrementValue > 0) {
			int increment = incrementValue;
			if (progressBar != null) {
				progressBar.incrementProgressBy(increment);
				notifyProgressChanged();
			} else {
				incrementValue = increment + incrementValue;
			}
		}
		if (secondaryIncrement > 0) {
			int increment = secondaryIncrement;
			if (progressBar != null) {
				progressBar.incrementSecondaryProgressBy(increment);
				notifyProgressChanged();
			} else {
				secondaryIncrement = increment + secondaryIncrement;
			}
		}
		if (progressDrawable != null) {
			Drawable drawable = progressDrawable;
			if (progressBar != null) {
				progressBar.setProgressDrawable(drawable);
			} else {
				progressDrawable = drawable;
			}
		}
		if (indeterminateDrawable != null) {
			Drawable drawable = indeterminateDrawable;
			if (progressBar != null) {
				progressBar.setIndeterminateDrawable(drawable);
			} else {
				indeterminateDrawable = drawable;
			}
		}
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// pendingIndeterminate defaults to false, so the bar stays determinate unless
		// setIndeterminate(true) was called earlier.
		setIndeterminate(pendingIndeterminate);

		// One final post refreshes the labels after all replays, even when none of the steps above
		// queued a refresh.
		notifyProgressChanged();
		// setView has to come before super.onCreate, which builds the AlertDialog content from the
		// view set here.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		attached = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		attached = false;
	}

	@Override
	public void setMessage(CharSequence message) {
		// progressBar doubles as the created flag, so before onCreate the text waits in
		// pendingMessage. The horizontal layout has no message view, so its text goes to
		// AlertDialog's own message area.
		if (progressBar != null) {
			if (style == PROGRESS_STYLE_HORIZONTAL) {
				super.setMessage(message);
			} else {
				messageView.setText(message);
			}
		} else {
			pendingMessage = message;
		}
	}
}
