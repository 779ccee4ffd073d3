/*
 * Puts a wheel time control inside a custom dialog layout. createDialog is overridden to return a
 * private AlertDialog subclass. In onCreate, that subclass inflates the layout, adds the control,
 * sets the same background on all three wheels and wires OK, cancel and an optional third button.
 * Each button click calls the matching base-class hook and then dismisses the dialog.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ThemeUtils;

import kankan.wheel.widget.time.HHMMCtrl;
import kankan.wheel.widget.time.TimeCtrl;
import kankan.wheel.widget.time.TimeDlg;

public class CustomTimeDialog<T extends TimeCtrl> extends TimeDlg<T>{

	public CustomTimeDialog(T tc) {
		super(tc.getContext(), tc);
	}
	
	public CustomTimeDialog(T tc, int resId) {
		super(tc.getContext(), tc, resId);
	}
	
	@Override
	protected AlertDialog createDialog(Context c, int resId) {
		// The resource id passed on sets the third button's label; a value of zero or less hides
		// that button.
		return new MyDialog(c, getTimeCtrl(), resId);
	}
	
	private class MyDialog extends AlertDialog implements View.OnClickListener {

		private TimeCtrl mTimeCtrl;
		private int mTripleResId;
		
		protected MyDialog(Context c, TimeCtrl tc, int resId) {
			super(c);
			mTimeCtrl = tc;
			mTripleResId = resId;
		}
		
		@Override
		public void onClick(View v) {
			// Every click, including ids not listed below, reaches dismiss(), so the dialog closes
			// after any of its buttons is pressed.
			switch (v.getId()) {
			case R.id.dialog_cancel:
				onCancleButtonSelected();
				break;

			case R.id.dialog_triple:
				onTripleButtonSelected();
				break;
				
			case R.id.dialog_ok:
				onSelected();
				break;

			default:
				break;
			}
			dismiss();
		}
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			// Focus moves to OK on every window focus change, so a key or remote press lands on OK
			// by default.
			findViewById(R.id.dialog_ok).requestFocus();
		}

		private void init() {
			setContentView(R.layout.custom_time_dialog_layout);
			LinearLayout layout = (LinearLayout)findViewById(R.id.time_ctrl_layout);
			// The control is attached here as a child, so the same TimeCtrl instance must not
			// already have a parent, or addView throws.
			layout.addView(mTimeCtrl);
			mTimeCtrl.setWheelLeftBackground(R.drawable.tpl_date_time_ctrl_bg_normal);
			mTimeCtrl.setWheelRightBackground(R.drawable.tpl_date_time_ctrl_bg_normal);
			mTimeCtrl.setWheelMiddleBackground(R.drawable.tpl_date_time_ctrl_bg_normal);
			findViewById(R.id.dialog_ok).setOnClickListener(this);
			findViewById(R.id.dialog_cancel).setOnClickListener(this);
			TextView triple = (TextView)findViewById(R.id.dialog_triple);
			// Example: resId 0 leaves the third button GONE and without a click listener.
			if (mTripleResId > 0) {
				triple.setVisibility(View.VISIBLE);
				triple.setOnClickListener(this);
				triple.setText(mTripleResId);
			} else {
				triple.setVisibility(View.GONE);
			}
			// With two wheels or fewer, such as an hour/minute control, the control's width is set
			// from the time_wheel_hh_mm_default_width theme attribute.
			if(mTimeCtrl.getWheelCount() <= 2) {
				ViewGroup.LayoutParams params = mTimeCtrl.getLayoutParams();
				params.width = (int) ThemeUtils.getAttributeDimension(getContext(), R.attr.time_wheel_hh_mm_default_width);
				mTimeCtrl.setLayoutParams(params);
			}
			if(mTimeCtrl instanceof HHMMCtrl) {
				((HHMMCtrl)mTimeCtrl).setSeparate(1);
			}
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			init();
		}
	}
}
