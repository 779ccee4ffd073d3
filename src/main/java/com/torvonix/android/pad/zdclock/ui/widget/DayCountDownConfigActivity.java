/*
 * Lets the user pick which clock a day-countdown widget instance tracks. onCreate reads the widget
 * id from the launching intent and wires the buttons and the list. onResume reloads the clocks
 * from getBackDayList into the adapter, and each list tap updates the selection and redraws a
 * preview built from the same digit drawables and rules as the widget. confirmSelection stores the
 * chosen clock id under the widget id, returns RESULT_OK with that id, refreshes the widget and
 * finishes.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.Template;

import java.util.List;

public class DayCountDownConfigActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Shared with DayCountDownWidget; index n holds the drawable for digit n.
	 */
	private static final int[] digitResIds = DayCountDownWidget.getDigitDrawables();
	Template backDayTemplate;
	private final int unusedCount = 0;
	final DayCountDownAdapter adapter = new DayCountDownAdapter(this, (byte)0);
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	private void refreshCountDown() {
		if (adapter.getCount() != 0) {
			Clock clock = adapter.getItemAt(adapter.getSelectedIndex());
			TextView titleView = (TextView) findViewById(R.id.title);
			TextView endDayView = (TextView) findViewById(R.id.end_day);

			titleView.setText(getString(R.string.widget_day_count_down_title, clock.getTitle()));
			String dataPatten = getString(R.string.date_pattern_widget_yyyy_mm_dd);
			endDayView.setText(getString(R.string.widget_day_count_down_end_day,
					TimeUtils.getDateFormatStr(clock.getOnTime(), dataPatten)));

			ImageView view0 = (ImageView) findViewById(R.id.count_down_num_thousands);
			ImageView view1 = (ImageView) findViewById(R.id.count_down_num_hundreds);
			ImageView view2 = (ImageView) findViewById(R.id.count_down_num_tens);
			ImageView view3 = (ImageView) findViewById(R.id.count_down_num_units);

			// Days are capped at 9999 so they fit the four digit views; for example, 12345 shows
			// as 9999.
			long maxNum = 9999;
			long remain = TimeUtils.getCountDownDays(clock.getNextAlarmTime());

			if (remain > maxNum) {
				remain = maxNum;
			}

			int digit0 = (int) (remain % 10);
			int digit1 = (int) (remain / 10 % 10);
			int digit2 = (int) (remain / 100 % 10);
			int digit3 = (int) (remain / 1000 % 10);

			// Leading zeros are handled by position: the thousands view is removed when its digit
			// is zero, while zero hundreds or tens use the faded zero image. For 57 that gives
			// faded 0, 5, 7; for 7, faded 0, faded 0, 7; for 305, 3, 0, 5.
			if (digit3 != 0) {
				view0.setVisibility(View.VISIBLE);
				view0.setImageResource(digitResIds[digit3]);
			} else {
				view0.setVisibility(View.GONE);
			}

			if (digit3 == 0 && digit2 == 0) {
				view1.setImageResource(R.drawable.count_down_num_0_alpha);

				if (digit1 == 0) {
					view2.setImageResource(R.drawable.count_down_num_0_alpha);
				} else {
					view2.setImageResource(digitResIds[digit1]);
				}
			} else {
				view1.setImageResource(digitResIds[digit2]);
				view2.setImageResource(digitResIds[digit1]);
			}

			view3.setImageResource(digitResIds[digit0]);
		}
	}

	// 保存所选闹钟到该小部件，刷新小部件后关闭
	static void confirmSelection(DayCountDownConfigActivity activity) {
		// With an empty list nothing happens and the screen stays open; a null item still
		// finishes, without setting a result.
		if (activity.adapter.getCount() != 0) {
			Clock clock = activity.adapter.getItemAt(activity.adapter.getSelectedIndex());
			if (clock != null) {
				// Saving must come before updateWidgets, which reads the clock id back from
				// ConfigManager.
				DayCountDownWidget.saveTargetDate(activity, activity.appWidgetId, clock.getId());
				Intent intent = new Intent();
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
				activity.setResult(RESULT_OK, intent);
				DayCountDownWidget.updateWidgets(activity, AppWidgetManager.getInstance(activity),
						new int[] { activity.appWidgetId });
			}
			activity.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate and setContentView so the theme is in place when the
		// layout is inflated.
		ScreenThemes.applyScreenTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_count_down_config);

		backDayTemplate = TemplateLogicImpl.getInstance(this).getTemplateByTID(Constant.TPL_BACK_DAY);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
		
		View addBtn = findViewById(R.id.add);
		View completeBtn = findViewById(R.id.complate);
		View backBtn = findViewById(R.id.back);
		
		addBtn.setOnClickListener(new LaunchClickListener(this));
		completeBtn.setOnClickListener(new UpdateClickListener(this));
		backBtn.setOnClickListener(new FinishClickListener(this));

		// ListView
		ListView clockList = (ListView) findViewById(R.id.clock_list);
		TextView emptyView = (TextView) findViewById(R.id.empty_list_tips);
		clockList.setEmptyView(emptyView);
		clockList.setOnItemClickListener(this);
		clockList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Notifying the adapter lets the list redraw with the new selection before the preview is
		// refreshed.
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
		refreshCountDown();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

        // Reloaded on every resume, so the list and preview follow clock changes made while the
        // screen was in the background.
        List<Clock> alarms = LogicFactory.getClockLogic(this).getBackDayList();
		DayCountDownAdapter.setItems(adapter, alarms);
		refreshCountDown();
	}
}
