/*
 * Inflates snap_layout with four image buttons, each tied to an interval in milliseconds: -1 for
 * the close button, else 5, 10 or 30 minutes. A click or a setInterval call stores the interval,
 * then updateButtons darkens all four and lights the one that matches. Only clicks tell the
 * listener. onSnapChanged passes no value, so the listener has to read getInterval.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.R;

/**
 * Snap Control
 */

public class SnapView extends LinearLayout implements View.OnClickListener {

	private ImageView closeButton;
	private ImageView fiveButton;
	private ImageView tenButton;
	private ImageView thirtyButton;

	private SnapListener listener;

	/**
	 * 300000 ms is 5 minutes, so the five button is the one lit after construction.
	 */
	private int interval = 300000;

	public SnapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.snap_layout, this);

		closeButton = (ImageView) findViewById(R.id.snap_close_btn);
		fiveButton = (ImageView) findViewById(R.id.snap_five_btn);
		tenButton = (ImageView) findViewById(R.id.snap_ten_btn);
		thirtyButton = (ImageView) findViewById(R.id.snap_thirty_btn);

		closeButton.setOnClickListener(this);
		fiveButton.setOnClickListener(this);
		tenButton.setOnClickListener(this);
		thirtyButton.setOnClickListener(this);

		updateButtons();
	}

	private void updateButtons() {

		// Every button is reset first, so only the button whose case matches stays lit.
		closeButton.setBackgroundResource(R.drawable.snap_ball_dark);
		closeButton.setImageResource(R.drawable.snap_close_gray);
		fiveButton.setBackgroundResource(R.drawable.snap_ball_dark);
		fiveButton.setImageResource(R.drawable.snap_five_gray);
		tenButton.setBackgroundResource(R.drawable.snap_ball_dark);
		tenButton.setImageResource(R.drawable.snap_ten_gray);
		thirtyButton.setBackgroundResource(R.drawable.snap_ball_dark);
		thirtyButton.setImageResource(R.drawable.snap_thirty_gray);

		switch (interval) {
		case -1:
			closeButton.setBackgroundResource(R.drawable.snap_ball_light);
			closeButton.setImageResource(R.drawable.snap_close_red);
			break;
		case 1000 * 60 * 5:
			fiveButton.setBackgroundResource(R.drawable.snap_ball_light);
			fiveButton.setImageResource(R.drawable.snap_five_red);
			break;
		case 1000 * 60 * 10:
			tenButton.setBackgroundResource(R.drawable.snap_ball_light);
			tenButton.setImageResource(R.drawable.snap_ten_red);
			break;
		case 1000 * 60 * 30:
			thirtyButton.setBackgroundResource(R.drawable.snap_ball_light);
			thirtyButton.setImageResource(R.drawable.snap_thirty_red);
			break;
		}
	}

	public final int getInterval() {
		return interval;
	}

	public final void setInterval(int interval) {

		// Any value not listed falls back to 5 minutes. For example, setInterval(60000) stores
		// 300000.
		switch (interval) {
		case -1:
			this.interval = -1;
			break;
		case 1000 * 60 * 10:
			this.interval = 1000 * 60 * 10;
			break;

		case 1000 * 60 * 30:
			this.interval = 1000 * 60 * 30;
			break;

		default:
			this.interval = 1000 * 60 * 5;
			break;
		}

		updateButtons();
	}

	public final void setOnSnapListener(SnapListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.snap_close_btn:
			interval = -1;
			break;
		case R.id.snap_five_btn:
			interval = 1000 * 60 * 5;
			break;
		case R.id.snap_ten_btn:
			interval = 1000 * 60 * 10;
			break;
		case R.id.snap_thirty_btn:
			interval = 1000 * 60 * 30;
			break;
		}

		updateButtons();

		// Called after updateButtons, so the listener sees the new interval through getInterval.
		if (listener != null) {
			listener.onSnapChanged();
		}
	}

}
