package kankan.wheel.widget.time;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Day-of-month picker: one cyclic wheel of the days 01 to 31, or of the 30 lunar day names in
 * lunar mode. The lunar box (hidden unless a subclass shows it) switches the mode.
 */
public class DDCtrl extends TimeCtrl {

	protected WheelView dayWheel;
	private boolean lunarMode;
	private OnSwitchLunarListener switchListener;

	public DDCtrl(Context context, int day) {
		super(context);
		// The wheel sits inside the layout that createContentView inflates.
		dayWheel = (WheelView) findViewById(R.id.dd);
		configureWheel(dayWheel, true);
		dayWheel.setViewAdapter(createDayAdapter());
		dayWheel.addChangingListener(new DDCtrlListener(this));
		// Items are zero-based: day 1 is item 0 and day 31 is item 30.
		dayWheel.setCurrentItem(day - 1);
		((CheckBox) findViewById(R.id.lunar_check)).setOnCheckedChangeListener(new DDCheckListener(this));
	}

	private AbstractWheelTextAdapter createDayAdapter() {
		AbstractWheelTextAdapter adapter = lunarMode
				? new ArrayWheelAdapter<String>(getContext(), getResources().getStringArray(R.array.lunar_days_of_month))
				: new NumericWheelAdapter(getContext(), 1, 31, "%02d");
		adapter.setItemResource(R.layout.picker_item);
		return adapter;
	}

	@Override
	protected View createContentView() {
		return inflate(getContext(), R.layout.dd_ctrl, null);
	}

	@Override
	protected int[] getTextSizeIds() {
		return new int[] { R.id.dd_text };
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	@Override
	public final int getWheelCount() {
		return 1;
	}

	/** 1-31 (lunar: 1-30) */
	public final int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}

	/** Swaps the day rows, keeps the day where it can, and tells the switch listener. */
	public final void setLunarMode(boolean lunar) {
		// setChecked below fires the box's listener; if that calls back here with the same value,
		// this return stops the loop.
		if (lunar == lunarMode) {
			return;
		}
		// Set before createDayAdapter, which picks the rows from this flag.
		lunarMode = lunar;
		dayWheel.setViewAdapter(createDayAdapter());
		((CheckBox) findViewById(R.id.lunar_check)).setChecked(lunar);
		// GONE, not INVISIBLE, so the hidden label takes no room.
		findViewById(R.id.dd_text).setVisibility(lunar ? View.GONE : View.VISIBLE);
		if (switchListener != null) {
			switchListener.onSwitch(lunar);
		}
	}

	public final void setOnSwitchLunarListener(OnSwitchLunarListener listener) {
		switchListener = listener;
	}
}
