/*
 * Shows a loading indicator as a Toast with a custom layout, kept on screen by showing it again
 * every second through a Handler until cancel() is called. Each show builds a new Toast from the
 * text view's context. showCenter reads the size of the current toast view and places the new
 * toast over the centre of a given view.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;

public class LoadingView {
	
	private TextView mText;
	private Toast mToast ;
	private boolean isShown = false;
	
	public LoadingView(Context context) {
		makeToast(context);
	}

	private void makeToast(Context context) {
		// The "loading..." text is covered by the custom view; the visible text comes from a
		// string resource in showView.
		mToast = Toast.makeText(context, "loading...", Toast.LENGTH_LONG) ;
		View v = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, null);
		mText = (TextView) v.findViewById(R.id.message);
		mToast.setView(v);
	}
	
	public void show() {
		mText.setVisibility(View.VISIBLE);
		showView();
	}

	private void showView() {
		// Making the toast again replaces both mToast and mText with new objects.
		makeToast(mText.getContext());
		mToast.show();
		mText.setText(R.string.zdclock_loading);
		isShown = true;
		// Schedules a re-show after 1000 ms; the Handler keeps repeating this while isShown stays
		// true.
		ensureKeepShown();
	}
	
	private void show(int x , int y) {
		showView();
		mToast.setGravity(Gravity.LEFT | Gravity.TOP, x, y);
	}
	
	public void showCenter(boolean isShowText, View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		mText.setVisibility(isShowText ? View.VISIBLE : View.GONE) ;
		View toastView = mToast.getView();
		int toastWidth = toastView.getWidth();
		int toastHeight = toastView.getHeight();
		// Example: a view at (100,200) sized 300x100 with a 100x40 toast gives x = 100 + 100 = 200
		// and y = 200 + 30 = 230; before layout the toast size reads 0.
		int x = xy[0] + (view.getWidth() - toastWidth) / 2;
		int y = xy[1] + (view.getHeight() - toastHeight) / 2;
		show(x, y);
	}
	

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (isShown) {
				mToast.show();
				ensureKeepShown();
			} else {
				// When isShown is false the message cancels the toast instead of showing it again.
				cancel();
			}
		}
	};
	
	private void ensureKeepShown() {
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}
	
	public void cancel() {
		isShown = false;
		// Removing pending messages ends the one-second loop before the toast is cancelled.
		mHandler.removeMessages(0);
		mToast.cancel();
	}
		
}
