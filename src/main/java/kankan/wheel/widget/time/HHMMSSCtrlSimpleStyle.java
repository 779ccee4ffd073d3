/*
 * Simple-style variant of the hour-minute-second picker. It supplies its own layout and lists six
 * arrow views that TimeCtrl binds to onClick during construction. Each tap steps the inherited
 * hour, minute or second wheel by one item, and setTaggedColor walks its own view tree to recolor
 * marked labels.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.R;

public class HHMMSSCtrlSimpleStyle extends HHMMSSCtrl {

	public HHMMSSCtrlSimpleStyle(Context context, int hour, int minute, int second) {
		super(context, hour, minute, second);
	}

	public HHMMSSCtrlSimpleStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 对标记为0的子view赋于背景颜色
	 */
	private void colorTaggedViews(View v, int color) {
		// Recursion only descends through ViewGroups, and a group carrying the "0" tag is not
		// colored itself; only leaf TextViews are. The tag is cast to String, so a non-String tag
		// on a TextView throws ClassCastException.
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
		return inflate(getContext(), R.layout.hhmmss_ctrl_simple_style, null);
	}

	public final void setTaggedColor(int color) {
		colorTaggedViews(this, color);
	}

	/**
	 * 给 元素添加点击事件
	 */
	@Override
	protected final int[] getClickableIds() {
		// Any id here that is missing from the inflated layout is skipped by bindClickListeners,
		// so no listener is set for it.
		return new int[] { R.id.hh_arrow_up, R.id.hh_arrow_down, R.id.mm_arrow_up, R.id.mm_arrow_down,
				R.id.ss_arrow_up, R.id.ss_arrow_down };
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each pair calls scrollOneItem(true) or scrollOneItem(false) on the same wheel. Ids not in
		// the list are ignored.
		if (id == R.id.hh_arrow_up) {
			hourWheel.scrollOneItem(true);
		} else if (id == R.id.hh_arrow_down) {
			hourWheel.scrollOneItem(false);
		} else if (id == R.id.mm_arrow_up) {
			minuteWheel.scrollOneItem(true);
		} else if (id == R.id.mm_arrow_down) {
			minuteWheel.scrollOneItem(false);
		} else if (id == R.id.ss_arrow_up) {
			secondWheel.scrollOneItem(true);
		} else if (id == R.id.ss_arrow_down) {
			secondWheel.scrollOneItem(false);
		}
	}

}
