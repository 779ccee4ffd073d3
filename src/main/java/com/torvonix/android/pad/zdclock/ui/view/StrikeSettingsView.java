package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.AlarmPlayer;
import com.torvonix.android.zdclock.logic.ClockController;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.StrikeItem;

/**
 * Strike settings panel with a silent checkbox, a volume bar and a grid of strike times.
 */
public class StrikeSettingsView extends RelativeLayout {
	ClockController strikeController;
	AlarmPlayer strikeService;
	
	StrikeItem strikeConfig;

	public StrikeSettingsView(Context context) {
		super(context);
		initViews();
	}
	
	public StrikeSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.strike_settings_view_layout, this);
		
		strikeService = ServiceProvider.getWeatherService(getContext());
		strikeController = ServiceProvider.getRingtoneService(getContext());
		// This item is the one that saveStrikeTimes writes the checked times to.
		strikeConfig = strikeService.getCurrentTask();
		
		RingtoneSettings settings = ServiceProvider.getMediaSettingsRepository(getContext()).getSettings();
		CheckBox isSilent = (CheckBox) findViewById(R.id.is_silent_strike);
		isSilent.setChecked(settings.isSilentRing());
		isSilent.setOnCheckedChangeListener(new StrikeCheckedListener(this));
		
		SeekBar volumeSeeker = (SeekBar) findViewById(R.id.volume_seekBar);
		// Progress is set before the maximum of 100, so saved volumes above the default maximum
		// are clamped first.
		volumeSeeker.setProgress(settings.getVolume());
		volumeSeeker.setMax(100);
		volumeSeeker.setOnSeekBarChangeListener(new StrikeSeekBarListener(this));
		
		StrikeListAdapter adapter = new StrikeListAdapter(this,
				getContext(), strikeService.listRings());
		
		GridView gridView = (GridView) findViewById(R.id.time_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new StrikeItemClickListener(this, adapter));
	}
	
	// Stores the times checked in the grid for the current strike item
	static void saveStrikeTimes(StrikeSettingsView view) {
		StrikeListAdapter adapter = (StrikeListAdapter) ((GridView) view.findViewById(R.id.time_grid)).getAdapter();
		view.strikeService.updateStrikeTimes(view.strikeConfig, adapter.getCheckedTimes());
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The service is started on every visibility change, including when the window is hidden.
		if (strikeController != null) {
			strikeController.startService();
		}
		super.onWindowVisibilityChanged(visibility);
	}
}
