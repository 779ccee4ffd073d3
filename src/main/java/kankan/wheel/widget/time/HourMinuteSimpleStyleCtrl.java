/*
 * Simple-style layout for the hour-minute picker that adds four arrow views. TimeCtrl binds them
 * to onClick during construction, and each tap moves the inherited hour or minute wheel one item
 * up or down. setTaggedColor recolors marked labels.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.R;

public final class HourMinuteSimpleStyleCtrl extends HourMinuteCtrl {

	public HourMinuteSimpleStyleCtrl(Context context) {
		super(context);
	}

	/**
	 * 递归的赋于view对应的颜色
	 */
	private void colorTaggedViews(View v, int color) {
		// Only leaf TextViews tagged with the String "0" are colored; groups are searched but not
		// painted, and a non-String tag throws ClassCastException.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				colorTaggedViews(vg.getChildAt(i), color);
			}
		} else if ((v instanceof TextView) &&
				(v.getTag() != null) &&
				((String) v.getTag()).equals("0")) {
			((TextView) v).setBackgroundColor(color);
		}
	}

	@Override
	protected final View createContentView() {
		return inflate(getContext(), R.layout.mmss_ctrl_simple_style,
				null);
	}

	public final void setTaggedColor(int color) {
		colorTaggedViews(this, color);
	}

	/**
	 * 这里需要添加4个点击事件
	 */
	@Override
	protected final int[] getClickableIds() {
		return new int[] { R.id.wheel_m_arrow_up, R.id.wheel_m_arrow_down, R.id.wheel_s_arrow_up, R.id.wheel_s_arrow_down };
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wheel_m_arrow_up) {
			hourWheel.scrollOneItem(true);
		} else if (id == R.id.wheel_m_arrow_down) {
			hourWheel.scrollOneItem(false);
		} else if (id == R.id.wheel_s_arrow_up) {
			minuteWheel.scrollOneItem(true);
		} else if (id == R.id.wheel_s_arrow_down) {
			minuteWheel.scrollOneItem(false);
		}
	}

}
