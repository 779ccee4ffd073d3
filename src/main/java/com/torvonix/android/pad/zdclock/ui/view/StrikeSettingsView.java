/*
 * Settings panel for strike sounds. It binds a silent-mode checkbox and a volume seek bar to the
 * stored strike media settings, and a grid of strike times to the strike logic. Both constructors
 * run initViews, which inflates the layout, gets the logic objects and the current StrikePackage
 * from LogicFactory, and attaches listener objects that hold this view. saveStrikeTimes writes the
 * grid's checked times back with strikeConfig, and any change in window visibility stops media
 * playback.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;

public class StrikeSettingsView extends RelativeLayout {
	IMediaPlayLogic mediaPlayLogic;
	IStrikeLogic strikeService;
	
	StrikePackage strikeConfig;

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
		
		strikeService = LogicFactory.getStrikeLogic(getContext());
		mediaPlayLogic = LogicFactory.getMediaPlayLogic(getContext());
		// strikeConfig is read once here and reused by every saveStrikeTimes call.
		strikeConfig = strikeService.getStrikePackage();
		
		MediaSettings settings = LogicFactory.getMediaSettingsLogic(getContext()).getStrikeMediaSettings();
		CheckBox isSilent = (CheckBox) findViewById(R.id.is_silent_strike);
		isSilent.setChecked(settings.isSilentRing());
		isSilent.setOnCheckedChangeListener(new StrikeCheckedListener(this));
		
		SeekBar volumeSeeker = (SeekBar) findViewById(R.id.volume_seekBar);
		volumeSeeker.setProgress(settings.getVolumeValue());
		// Volume values use the 0 to 100 range set here.
		volumeSeeker.setMax(100);
		volumeSeeker.setOnSeekBarChangeListener(new StrikeSeekBarListener(this));
		
		// The grid starts from the strike time list the strike logic returns now; the adapter
		// tracks which of those times are checked.
		StrikeListAdapter adapter = new StrikeListAdapter(this,
				getContext(), strikeService.getStrikeTimeList());
		
		GridView gridView = (GridView) findViewById(R.id.time_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new StrikeItemClickListener(this, adapter));
	}
	
	// Stores the times checked in the grid for the current strike item
	static void saveStrikeTimes(StrikeSettingsView view) {
		// The adapter is taken back from the grid, so this works only after initViews has set it,
		// and the cast requires a StrikeListAdapter.
		StrikeListAdapter adapter = (StrikeListAdapter) ((GridView) view.findViewById(R.id.time_grid)).getAdapter();
		view.strikeService.setStrikePackage(view.strikeConfig, adapter.getCheckedTimes());
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The preview is stopped on every visibility change, including when the window is shown.
		if (mediaPlayLogic != null) {
			mediaPlayLogic.stop();
		}
		super.onWindowVisibilityChanged(visibility);
	}
}
