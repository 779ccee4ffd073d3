/*
 * Abstract base for the wheel pickers. Each constructor calls init, which gets the subclass layout
 * from createContentView, adds it, resizes the listed text views and binds the listed clickable
 * views to onClick. Subclasses then find their wheels in that layout and style them with
 * configureWheel. The static setters write the shared TimeCtrlConfig values, which init and
 * configureWheel read when a control is built.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import kankan.wheel.widget.WheelView;

public abstract class TimeCtrl extends LinearLayout implements
		View.OnClickListener {

	public TimeCtrl(Context context) {
		super(context);
		init();
	}

	/**
	 * 见 TextCtrl
	 */
	private static final int[] ZERO_VALUES = { 0, 0, 0 };

	/** 滚轮高度 */
	public static void setMinHeight(int height) {
		TimeCtrlConfig.minHeight = height;
	}

	/**
	 * 滚轮文字大小
	 */
	public static void setTextSize(int textSize) {
		TimeCtrlConfig.textSize = textSize;
		kankan.wheel.widget.adapters.AbstractWheelTextAdapter.setTextSize(TimeCtrlConfig.textSize);
	}

	public TimeCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// createContentView runs before the subclass constructor body has started, so it must not
		// rely on subclass fields. A null result skips adding the layout, sizing the text and
		// binding clicks.
		View root = createContentView();
		if (root != null) {
			// 把它加到 this 中
			addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// 设置文字的大小
			applyTextSize();
			bindClickListeners();
		}

		this.setScrollContainer(true);
	}

	protected abstract View createContentView();

	private void applyTextSize() {
		// The default -1 from TimeCtrlConfig means no size is applied; ids missing from the layout
		// are skipped.
		if (TimeCtrlConfig.textSize > 0) {
			int[] sizeIds = this.getTextSizeIds();
			if (sizeIds != null) {
				TextView tv = null;
				for (int id : sizeIds) {
					tv = (TextView) findViewById(id);
					if (tv != null) {
						tv.setTextSize(TimeCtrlConfig.textSize);
					}
				}
			}
		}
	}

	private void bindClickListeners() {
		int[] ids = this.getClickableIds();
		if (ids != null) {
			View v;
			for (int id : ids) {
				v = findViewById(id);
				if (v != null) {
					v.setOnClickListener(this);
				}
			}
		}
	}

	protected abstract int[] getClickableIds();

	protected void configureWheel(WheelView wv, boolean cycle) {
		wv.setBackgroundResource(android.R.color.transparent);
		wv.removeWheelBackground();

		wv.setTopShadowColors(ZERO_VALUES);
		wv.setBottomShadowColors(ZERO_VALUES);

		// Set cycle mode
		wv.setCyclic(cycle);

		// Set color
		wv.setTextColors(getContext().getResources().getColor(
				R.color.wheel_item_color), getContext()
				.getResources().getColor(
						R.color.wheel_current_color));

		// Set height
		if (TimeCtrlConfig.minHeight != -1) {
			// Height is overridden only after setMinHeight has set a value other than -1. The
			// wheel must already have layout params from the inflated layout.
			ViewGroup.LayoutParams lps = wv.getLayoutParams();
			lps.height = TimeCtrlConfig.minHeight;
			wv.setLayoutParams(lps);
		}
	}

	/**
	 * All three highlight methods set the same normal background, each on a different frame; a
	 * layout without that frame is left unchanged.
	 */
	public void highlightMiddle() {
		View ll = findViewById(R.id.middle_frame);
		if (ll != null) {
			ll.setBackgroundResource(R.drawable.tpl_date_time_ctrl_bg_normal);
		}
	}

	public void highlightStart() {
		View ll = findViewById(R.id.start_frame);
		if (ll != null) {
			ll.setBackgroundResource(R.drawable.tpl_date_time_ctrl_bg_normal);
		}
	}

	public void highlightEnd() {
		View ll = findViewById(R.id.end_frame);
		if (ll != null) {
			ll.setBackgroundResource(R.drawable.tpl_date_time_ctrl_bg_normal);
		}
	}

	/**
	 * 获取需要设置文字大小的 view id
	 */
	protected abstract int[] getTextSizeIds();

	/**
	 * 获取这个 item 的类型
	 */
	public abstract int getWheelCount();

	@Override
	public void onClick(View v) {

	}

}
