/*
 * Binds one MediaSettings to a volume seek bar, a duration picker, a mute icon and three check
 * boxes. bind must run before the static helpers, because they read ring and player. Change
 * handlers are helper objects given this view, and they call the static helpers to refresh the
 * text, the icon, the preview and the mute state. The ring is handed to the ItemPickedListener
 * each time the window visibility changes, whether shown or hidden.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.ringtone.RingDurationPicker;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.MediaSettings;

/**
 * Panel for volume, ring duration and the three ring options of one MediaSettings. The settings
 * are reported back whenever the window visibility changes.
 */
public class CustomRingSettingView extends CustomRightViewBase {
	
	private ItemPickedListener listener;
	MediaSettings ring;
	/**
	 * Volume restored by toggleMute when unmuting; bind keeps it non-zero.
	 */
	int savedVolume = 0;
	IMediaPlayLogic player;

	public CustomRingSettingView(Context context) {
		super(context);
		initView();
	}

	public CustomRingSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.ring_settings_layout, this);
		View view = findViewById(R.id.dure_layout);
		// The tag is 0 until bind attaches the duration picker and sets it to 1.
		view.setTag(0);
	}

	static void setDurationText(CustomRingSettingView view, String text) {
		((TextView) view.findViewById(R.id.ringdur_num)).setText(text);
	}

	static void updateSoundIcon(CustomRingSettingView view) {
		ImageView soundView = (ImageView) view.findViewById(R.id.sound_ico);
		// The icon follows the ring's stored volume, not the seek bar position.
		if (view.ring.getVolumeValue() == 0) {
			soundView.setImageResource(R.drawable.sound_mute);
		} else {
			soundView.setImageResource(R.drawable.sound_have_volume);
		}
	}

	static void playPreview(CustomRingSettingView view) {
		// Any playing sound is stopped before the preview at the ring's current volume.
		if (view.player.isPlaying()) {
			view.player.stop();
		}
		view.player.previewVolume(view.ring.getVolumeValue());
	}

	// switches between mute and the last non-zero volume
	static void toggleMute(CustomRingSettingView view) {
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek);
		// Example: at progress 35 the first call saves 35 and sets 0, and the next call restores
		// 35.
		if (seekBar.getProgress() != 0) {
			view.savedVolume = seekBar.getProgress();
			seekBar.setProgress(0);
		} else {
			seekBar.setProgress(view.savedVolume);
		}
	}
	
	public final void setListener(ItemPickedListener l) {
        this.listener = l;
    }
	
	public final void bind(MediaSettings ring){
		this.ring = ring;
		
		player = LogicFactory.getMediaPlayLogic(getContext());		
		
        // Listeners are attached before the values are set below, so setProgress and setChecked
        // can fire them with the ring's own values.
        SeekBar seekBar = (SeekBar) findViewById(R.id.seek);
        SeekBar.OnSeekBarChangeListener seekListener = new VolumeSeekListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);
        
		LinearLayout durationLayout = (LinearLayout) findViewById(R.id.dure_layout);
		RingDurationPicker durePicker = new RingDurationPicker(getContext(), durationLayout, this.ring.getDuration());
		
		durePicker.setListener(new RingtoneSelectCallback(this));
		durationLayout.setTag(1);
        
		ImageView soundView = (ImageView) findViewById(R.id.sound_ico);
		soundView.setOnClickListener(new RingSettingClickListener(this));

		CheckBox checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
		CheckBox checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
		CheckBox checkbox3 = (CheckBox) findViewById(R.id.checkbox3);
		
		CompoundButton.OnCheckedChangeListener checkListener = new RingSettingCheckListener(this);
		
		
		checkbox1.setOnCheckedChangeListener(checkListener);
		checkbox2.setOnCheckedChangeListener(checkListener);
		checkbox3.setOnCheckedChangeListener(checkListener);
		
		if(this.ring != null) {
			seekBar.setProgress(this.ring.getVolumeValue());
			
			checkbox1.setChecked(this.ring.isVibrate());
			checkbox2.setChecked(this.ring.isCresc());
			checkbox3.setChecked(this.ring.isSilentRing());
			savedVolume = this.ring.getVolumeValue();

		}
		
		// Example: a ring with volume 0 leaves savedVolume at 80, so the first unmute jumps to 80.
		if (savedVolume == 0) {
			savedVolume = 80;
		}
		
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(listener != null) {
			listener.onItemPicked(ring);
			Log.d("customRingsetting", "onSaveSettings");
		}
	}

}
