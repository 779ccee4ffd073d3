/*
 * Quick clock editor with a title field and a combined date-time wheel. Label tags from the user
 * data store append their text into the title when tapped. A loaded clock sets clockLoaded, and
 * onCreate then fills the wheel and title from it; a new clock gets its wheel in
 * onClockInitialized. onClockSaved stores the title, loop type 6 and the wheel's time.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.LabelTagLayout;
import com.torvonix.android.pad.zdclock.ui.view.LabelTagListener;
import com.torvonix.android.pad.zdclock.ui.view.SimpleDateTimeCtrl;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.logic.IUsrDataLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

public class FastActivity extends BaseTemplateActivity implements LabelTagListener {

	private IUsrDataLogic recordStore;
	private SimpleDateTimeCtrl timeWheel;
	/**
	 * Set by onClockLoaded; onCreate checks it to fill the wheel and title from an existing clock.
	 */
	private boolean clockLoaded = false;
	/**
	 * Builds the wheel only on the first call; later calls keep the existing wheel and ignore
	 * clockTime.
	 */
	private void setupTimeWheel(long clockTime) {
		if (timeWheel == null) {
			LinearLayout wheelBody = (LinearLayout) findViewById(R.id.time_wheel);
			wheelBody.removeAllViews();
			timeWheel = new SimpleDateTimeCtrl(this, clockTime);
			Resources resource = getResources();
			timeWheel.tintAll(resource.getColor(R.color.app_main_color_blue));
			wheelBody.addView(timeWheel);
		}
		
	}
	@Override
	public final void onTagLongClick(int type, String labelText) {}

	@Override
	protected final void onClockLoaded(Clock clock) {
		clockLoaded = true;
	}

	@Override
	protected final void onClockSaved(Clock clock) {
		// timeWheel is dereferenced here, so one of the setupTimeWheel paths must have run before
		// saving.
		AppUtils.hideKeyboard(this, findViewById(R.id.template_btn_save));
		clock.setTitle(((EditText) findViewById(R.id.label_edit)).getText().toString());
		clock.setLoopType(6);
		clock.setAccordingTime(timeWheel.getTimeInMillis());
	} 

	@Override
	public final void onTagClick(String labelText) {
		((EditText)findViewById(R.id.label_edit)).getText().append(labelText);
	}

	@Override
	protected final void onClockInitialized(Clock clock) {
		// A default time at or before now is replaced with the current calendar time, so the wheel
		// never opens on a past moment.
		long defaultTime = getTimeMillis();
		setupTimeWheel(defaultTime <= System.currentTimeMillis() ? 
				TimeUtils.getCurrentCalendar().getTimeInMillis() : defaultTime);
	}
	@Override
    public void onClick(View v) {
        super.onClick(v);
        
        switch (v.getId()) {
		case R.id.today_btn:
			// The today button resets the wheel's date through restoreDate.
			timeWheel.restoreDate();
			break;
		}
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.tpl_fast);
        
        recordStore = LogicFactory.getUsrDataLogic(this);

		// Tag labels come from the user data list fetched with type 29.
		List labelTagList = recordStore.getUsrDataList(29);
		LinearLayout tagLabel = (LinearLayout) findViewById(R.id.label_body);
		new LabelTagLayout(this, tagLabel, labelTagList, this);
		
		findViewById(R.id.today_btn).setOnClickListener(this);
		// Only a clock loaded before this point fills the wheel and title here.
		if (clockLoaded) {
			setupTimeWheel(getClock().getAccordingTime());
			((EditText) findViewById(R.id.label_edit)).setText(getClock().getTitle());
		}
		
		setTitle(getClockTemplate().getName());
		setTitleIcon(IconUtils.getSmallIconBitmap(FastActivity.this, getClockTemplate()));
    }
}
