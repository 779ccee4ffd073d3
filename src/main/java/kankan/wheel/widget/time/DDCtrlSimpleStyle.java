/*
 * Day picker with its own layout, whose up and down arrows each scroll the inherited day wheel by
 * one row. It also adds public setup calls for cell tint, lunar box visibility and drawable, and
 * background, none of which the constructor runs.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import kankan.wheel.R;

/**
 * DDCtrl with up and down arrows, tinted cells and the pad check box.
 */
public final class DDCtrlSimpleStyle extends DDCtrl {

	public DDCtrlSimpleStyle(Context context, int day) {
		super(context, day);
	}

	@Override
	protected View createContentView() {
		return inflate(getContext(), R.layout.dd_ctrl_simple_style, null);
	}

	@Override
	protected int[] getClickableIds() {
		return new int[] { R.id.dd_arrow_up, R.id.dd_arrow_down };
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dd_arrow_up) {
			dayWheel.scrollOneItem(true);
		} else if (id == R.id.dd_arrow_down) {
			dayWheel.scrollOneItem(false);
		}
	}

	/**
	 * Colors only TextViews tagged "0".
	 */
	public void setTintColor(int color) {
		tintTextViews(this, color);
	}

	/**
	 * Recurses depth first; groups are never colored themselves, only leaf TextViews whose tag is
	 * the string "0", so an Integer tag of 0 is skipped.
	 */
	private void tintTextViews(View view, int color) {
		if (view instanceof ViewGroup) {
			ViewGroup layout = (ViewGroup) view;
			for (int i = 0; i < layout.getChildCount(); i++) {
				tintTextViews(layout.getChildAt(i), color);
			}
		} else if (view instanceof TextView && "0".equals(view.getTag())) {
			view.setBackgroundColor(color);
		}
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden box that switches DDCtrl's lunar mode takes no
	 * layout space.
	 */
	public void setLunarCheckVisible(boolean visible) {
		findViewById(R.id.lunar_check).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void applyBackground() {
		highlightMiddle();
	}

	public void initViews() {
		((CheckBox) findViewById(R.id.lunar_check)).setButtonDrawable(R.drawable.check_box_pad);
	}
}
