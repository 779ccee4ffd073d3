/*
 * Horizontal scroll view that records at most one Analytics scroll per touch: ACTION_DOWN sets
 * scrollCount to 1, and the next onScrollChanged uses it up. Later scroll changes in the same
 * gesture are therefore not recorded.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.torvonix.android.pad.zdclock.analytics.Analytics;

public class MyHorizontalScrollView extends HorizontalScrollView{
	private ScrollListener listener;
	private int scrollCount = 0;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("aaa", "" + ev.getAction());
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			scrollCount = 1;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollCount > 0) {
			scrollCount--;
			Analytics.recordScroll(getContext());
		}
		if (listener != null) {
			ScrollListener scrollListener = listener;
		}
	}
}
