/*
 * Drives a row of four duration buttons inside a parent view and reports the chosen duration with
 * a display string. Button 0 sets one minute, button 1 sets -1, button 2 sets 0, and button 3
 * opens a minutes-and-seconds dialog whose selection becomes a custom duration. Every change goes
 * through setCurrView, which moves the highlight from the old button to the new one and notifies
 * the listener.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomTimeDialog;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;

import kankan.wheel.widget.time.MMSSCtrl;
import kankan.wheel.widget.time.TimeDlg;

public class RingButtonGroup implements View.OnClickListener, TimeDlg.OnTimeSelectedListener<MMSSCtrl> {

	public interface OnDurationChangedListener {
		void onChange(String token, long duration);
	}

	private ViewGroup mParent;
	private OnDurationChangedListener mListener;

	private CustomTimeDialog<MMSSCtrl> mDlg;

	private int mCurrIndex = 0;
	private long mCurrDuration = 0;

	/**
	 * The parent must carry an Integer tag. With tag 0 the button layout is inflated into it;
	 * otherwise the buttons must already be in the parent. All buttons start with the normal look
	 * before the current duration is highlighted.
	 */
	public RingButtonGroup(Context ctx, ViewGroup parent, long duration) {
		mCurrDuration = duration;
		mParent = parent;
		MMSSCtrl picker = new MMSSCtrl(ctx);
		mDlg = new CustomTimeDialog<MMSSCtrl>(picker);
		mDlg.setOnTimeSelectedListener(this);
		if ((Integer) parent.getTag() == 0) {
			LayoutInflater.from(ctx).inflate(R.layout.ring_button_group, parent);
		}

		for (int i = 0; i < BTN_IDS.length; i++) {
			View view = parent.findViewById(BTN_IDS[i]);
			setNormalBg(i);
			view.setOnClickListener(this);
		}

		setCurrView(duration);
	}

	private TextView findViewById(int id) {
		return (TextView) mParent.findViewById(id);
	}

	@Override
	public void onCancel() {
	}

	public void setOnDurationChangedListener(OnDurationChangedListener l) {
		mListener = l;
		// The current duration is applied again so a newly set listener gets the present token at
		// once.
		if (mListener != null) {
			setCurrView(mCurrDuration);
		}
	}

	/**
	 * Any duration other than 60000, -1 or 0 is treated as custom. For example, 90000 gives index
	 * 3, mi = 1 and ss = 30, so the dialog opens preset to 1:30.
	 */
	private void setCurrView(long duration) {
		final int lastEnabled = mCurrIndex;
		mCurrDuration = duration;
		final String token;
		if (duration == 1 * 60 * 1000) {
			mCurrIndex = 0;
			token = mParent.getContext().getString(R.string.ring_setting_dur3);
		} else if (duration == -1) {
			mCurrIndex = 1;
			token = mParent.getContext().getString(R.string.ring_setting_dur4);
		} else if (duration == 0) {
			mCurrIndex = 2;
			token = mParent.getContext().getString(R.string.ring_setting_dur5);
		} else {
			mCurrIndex = 3;
			int mi = (int) (duration / (60 * 1000));
			int ss = (int) (duration % (60 * 1000) / 1000);
			mDlg.getTimeCtrl().setCurrTime(mi, ss);
			token = TimeDistanceUtils.getUnitTimeString(mParent.getContext(), duration, 2);
		}
		setEnabled(lastEnabled, mCurrIndex);

		// 通知监听器
		notifyListener(token, duration);
	}

	private static final int[] BTN_IDS = { R.id.ringdur_btn0, R.id.ringdur_btn1, R.id.ringdur_btn2, R.id.ringdur_btn3 };

	private void setEnabled(int lastEnabled, int currEnabled) {
		setNormalBg(lastEnabled);
		setPressedBg(currEnabled);
	}

	/**
	 * Only the background changes here; text colour is set by setNormalBg.
	 */
	private void setPressedBg(int index) {
		View currentView = findViewById(BTN_IDS[index]);
		currentView.setBackgroundResource(R.drawable.strike_pressed_tab_on_bg);
	}

	private void setNormalBg(int index) {
		TextView lastView = findViewById(BTN_IDS[index]);
		lastView.setTextColor(mParent.getResources().getColor(R.color.ring_settings_layout_text_color));
		lastView.setBackgroundResource(R.drawable.strike_nomal_tab_on_bg);
	}

	private void notifyListener(String token, long duration) {
		if (mListener != null) {
			mListener.onChange(token, duration);
		}
	}

	@Override
	public void onSelected(MMSSCtrl t) {
		int[] ms = t.getCurrItem();
		// Minutes and seconds from the picker become milliseconds; for example, [2, 5] gives
		// 125000.
		long duration = ms[0] * 60 * 1000L + ms[1] * 1000L;
		setCurrView(duration);
	}

	@Override
	public void onTripleSelected(MMSSCtrl t) {
	}

	@Override
	public void onClick(View v) {
		// -2 means no preset was chosen. Button 3 leaves it unchanged and only opens the dialog,
		// so its duration arrives later through onSelected.
		long tempDur = -2;
		switch (v.getId()) {
		case R.id.ringdur_btn0:
			tempDur = 60 * 1000;
			break;
		case R.id.ringdur_btn1:
			tempDur = -1;
			break;
		case R.id.ringdur_btn2:
			tempDur = 0;
			break;
		case R.id.ringdur_btn3:
			mDlg.show();
			break;
		}
		if (tempDur != -2) {
			setCurrView(tempDur);
		}
	}

}
