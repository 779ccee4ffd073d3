/*
 * Shows three tabbed sound lists (system, sdcard, recordings) for one MediaSettings, lets the user
 * record new sounds, and stores a tapped item as that setting's ringtone. init must run before the
 * other entry points, because it creates the player, media logic and config used by loadList,
 * onClick and stopPlayback. init selects the tab that matches the current ringtone's file type and
 * hands the tab load to a posted task. Each list is filled asynchronously, only once until
 * reloadRecordList clears its tag. Any visibility change of the view or its window stops playback,
 * preview and recording and unregisters the receiver.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.Callback;
import com.torvonix.android.pad.zdclock.adapter.MediaFileAdapter;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IMediaLogic;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.MediaFile;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.RecordUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CustomRingSelectView extends CustomRightViewBase implements View.OnClickListener, AdapterView.OnItemClickListener, Callback {

	/**
	 * Assigned in init and used to inflate empty views, unregister the receiver and save the
	 * selected ring.
	 */
	private Activity activity;
	private MediaSettings currentRing;
	private ConfigManager settings;
	private IMediaLogic ringManager;
    private RecordUtils recorder;
	private IMediaPlayLogic player;
	private IMediaPlayLogic previewPlayer;
	/**
	 * Id of the visible tab's ListView; currentAdapter reads it, so item clicks resolve against
	 * whichever tab selectTab last chose.
	 */
	int selectedListId;
	SettingsListener listener;
	/**
	 * Non-null only from init until the next stopAll, which nulls it so unregistering happens once
	 * per registration.
	 */
	private BroadcastReceiver receiver = null;
    private RecordUtils.OnTimeUpdatedListener recordCallback = new RecordViewListener(this);
	

	public CustomRingSelectView(Context context) {
		super(context);
		initView();
	}

	public CustomRingSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Stops the main player, then does the work only when the list has no tag: it tags it,
	 * attaches an empty view once, clears or creates the adapter and starts the async lookup, so
	 * switching back to a loaded tab keeps its items.
	 */
	private void loadList(int soundType, int id){
		ListView listView = (ListView) findViewById(id);
		player.stop();

		if (listView.getTag() == null) {
			listView.setTag(Boolean.TRUE);
			if (listView != null) {
				if (listView.getEmptyView() == null) {
					
					// The empty view is added to the list's parent with the list's own layout
					// params so it takes the same place when the list is empty.
					ViewGroup.LayoutParams params = listView.getLayoutParams();
					View emptyView = activity.getLayoutInflater().inflate(
							R.layout.ring_empty_layout, null);
					ViewGroup parent = (ViewGroup) listView.getParent();
					parent.addView(emptyView, params);
					listView.setEmptyView(emptyView);
				}
				listView.setOnItemClickListener(this);
			}
			
			// The empty view is cast to TextView and handed to the load callback together with the
			// adapter.
			TextView mEmpty = (TextView) listView.getEmptyView();

			MediaFileAdapter adapter;
			if (listView.getAdapter()==null) {
				adapter = new MediaFileAdapter(activity, new ArrayList<MediaFile>(),
						currentRing.getRingtonePath());
				listView.setAdapter(adapter);
			} else {
				adapter = (MediaFileAdapter) listView.getAdapter();
				adapter.deleteAll();
			}
			
			MusicLoadCallback callback = new MusicLoadCallback(this, adapter, mEmpty);
			ringManager.findListAsync(soundType, callback);
		}

	}

	/**
	 * Clearing the tag lets loadList pass its guard again, so the recordings list is emptied and
	 * reloaded.
	 */
	static void reloadRecordList(CustomRingSelectView view) {
		ListView recordList = (ListView) view.findViewById(R.id.record_list);
		if (recordList != null) {
			recordList.setTag(null);
			view.loadList(3, R.id.record_list);
		}
	}

	// tab 0: system sounds (type 1), tab 1: sdcard sounds (type 2), tab 2: recordings (type 3)
	static void selectTab(CustomRingSelectView view, int index) {
		// An index outside 0..2 changes neither visibility nor selectedListId; in case 2 the id is
		// set before loadList, in the others after, but loadList only starts an async lookup
		// either way.
		View systemArea = view.findViewById(R.id.tab_area_1);
		View sdcardArea = view.findViewById(R.id.tab_area_2);
		View recordArea = view.findViewById(R.id.tab_area_3);
		switch (index) {
		case 0:
			systemArea.setVisibility(View.VISIBLE);
			sdcardArea.setVisibility(View.GONE);
			recordArea.setVisibility(View.GONE);
			view.loadList(1, R.id.system_list);
			view.selectedListId = R.id.system_list;
			break;
		case 1:
			systemArea.setVisibility(View.GONE);
			sdcardArea.setVisibility(View.VISIBLE);
			recordArea.setVisibility(View.GONE);
			view.loadList(2, R.id.sdcard_list);
			view.selectedListId = R.id.sdcard_list;
			break;
		case 2:
			systemArea.setVisibility(View.GONE);
			sdcardArea.setVisibility(View.GONE);
			recordArea.setVisibility(View.VISIBLE);
			view.selectedListId = R.id.record_list;
			view.loadList(3, R.id.record_list);
			break;
		default:
			break;
		}
	}

	/**
	 * The time is shown as minutes and seconds joined by a colon, each of two digits.
	 */
	static void showRecordTime(CustomRingSelectView view, int minutes, int seconds) {
		((TextView) view.findViewById(R.id.record_info_text))
				.setText(String.format("%02d", minutes).concat(":").concat(String.format("%02d", seconds)));
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.ring_select_layout, this);
	}

    /**
     * Uses only views, which is why init can call it before currentRing and activity are assigned.
     */
    final void updateRecordState() {
		if (!SDCardUtils.exist()) {
			showSdcardMissing();
		} 
		else {
			((TextView)findViewById(R.id.record_info_text)).setText(R.string.tab_to_record);
			findViewById(R.id.record_btn).setBackgroundResource(R.drawable.rec_stop);
		}
    }
	
	private void showSdcardMissing(){
		findViewById(R.id.record_btn).setBackgroundResource(R.drawable.rec_disabled);
        ((TextView)findViewById(R.id.record_info_text)).setText(R.string.str_sdcard_not_found);
	}
    
    /**
     * Returns true only when a running recording was stopped; onKeyDown relies on this result.
     */
    private boolean stopRecording() {
    	if(recorder != null && recorder.isRecording()) {
			recorder.stop();
			return true;
    	}
    	
    	return false;
    }
    
    /**
     * The null checks let this run from visibility callbacks that can arrive before init has
     * created the players.
     */
    private void stopAll() {
    	if (previewPlayer != null) {
    		previewPlayer.stop();
    	}
    	if (player != null) {
    		player.stop();
    	}
    	
		stopRecording();
		
		if(receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

    /**
     * Unlike stopAll this uses player without a null check, so it needs init to have run.
     */
    private boolean stopPlayback() {
    	if (player.isPlaying()) {
    		player.stop();
    		return true;
    	} else {
    		return false;
    	}
	}
    
    protected final MediaFileAdapter currentAdapter() {
    	return (MediaFileAdapter)((ListView)findViewById(selectedListId)).getAdapter();
    }
	
	public final void setListener(SettingsListener l) {
        this.listener = l;
    }

	/**
	 * The receiver is registered before anything else, and it is registered again only by a later
	 * init call after stopAll dropped it.
	 */
	public final void init(MediaSettings ring, Activity activity) {
		receiver = new RefreshReceiver(this);
		SDCardUtils.registerReceiver(getContext(), receiver);

		updateRecordState();
		this.currentRing = ring;
		this.activity = activity;
		
		ringManager = LogicFactory.getMediaLogic(getContext());
		player = LogicFactory.getMediaPlayLogic(getContext());
		player.addPlayerListener(new PlayerStateListener(this));
		previewPlayer = LogicFactory.getMediaPlayLogic(getContext());
		this.settings = ConfigManager.getInstance(getContext());

		// The confirm dialog appears only when all clocks are set silent.
		if (settings.isAllClockSilent()) {
            // The no and yes buttons share one ConfirmDialogListener, and cancelling goes to
            // DialogCancelListener; both wrap the same DoneListenerAdapter.
            final Activity recv = this.activity;
            DoneListenerAdapter done = new DoneListenerAdapter(this);
            
            ConfirmDialogListener listener = new ConfirmDialogListener(done, recv);
			
			new AlertDialog.Builder(recv)
			.setTitle(R.string.dialog_title_text)
			.setMessage(R.string.str_all_silent_tip)
			.setNegativeButton(R.string.btn_no, listener)
			.setNeutralButton(R.string.btn_yes, listener)
            .setOnCancelListener(new DialogCancelListener(done))
            .show();
		}
		
		GroupButton groupBtn = (GroupButton) findViewById(R.id.ring_tab_buttons);

		// sound type 1: system, 2: sdcard, 3: recording
		int selectBtnIndex = 0;
		// getFileType returns sound types 1 to 3. Any other value keeps tab 0.
		switch(ringManager.getFileType(currentRing.getRingtonePath())) {
		case 1:
			selectBtnIndex = 0;
			break;
		case 2:
			selectBtnIndex = 1;
			break;
		case 3:
			selectBtnIndex = 2;
			break;
		}
		
		// Example: a ringtone path of type 2 selects button 1, the sdcard tab.
		groupBtn.selectButton(selectBtnIndex);

		groupBtn.setOnSelectListener(new GroupSelectListener(this));
		
		// The posted SelectTabTask runs on the UI thread after init returns, with the group button
		// it was given.
		post(new SelectTabTask(this, groupBtn));
		
		findViewById(R.id.record_btn_layout).setOnClickListener(this);
		
		setVisibility(View.VISIBLE);
    }

	/**
	 * Any click first stops the main player; the record button then toggles recording, creating
	 * the recorder once and reusing it.
	 */
	public void onClick(View v) {
		stopPlayback();
		
		switch (v.getId()) {
		case R.id.record_btn_layout:

			if (recorder == null) {
				recorder = new RecordUtils();
			}

			try {
				if (recorder.isRecording()) {
					
					stopRecording();
					
				} 
				else {
					File recordDir = null;
					// Either this call or start can throw; a missing sdcard switches the button to
					// its disabled image.
					recordDir = LogicFactory.getMediaLogic(getContext()).createRecordFile();
					
					findViewById(R.id.record_btn).setBackgroundResource(R.drawable.rec_start);
					// The button shows the recording state before start runs. If the
					// sdcard is missing, showSdcardMissing resets it to the disabled image.
					recorder.start(recordDir.getPath(), recordCallback);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SDCardUtils.SDCardNotFoundExcetpion e) {
                showSdcardMissing();
            }
			
			break;
		}
		
	}

	/**
	 * The position is looked up in currentAdapter, so it must come from the list named by
	 * selectedListId; the chosen name and path are written into currentRing, saved by updateByTid,
	 * shown in a toast and passed to the listener.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		MediaFile ring = currentAdapter().getItem(position);
		currentRing.setRingtoneName(ring.getName());
		currentRing.setRingtonePath(ring.getPath());
		
		LogicFactory.getMediaSettingsLogic(activity).updateByTid(currentRing);

		Toast toast = Toast.makeText(getContext(), getContext()
				.getString(R.string.str_already_selected_some_music, ring.getName()),
				Toast.LENGTH_LONG);
		toast.show();
		
		if (listener != null) {
			listener.onSettingsChanged(currentRing);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	// Because of the short-circuit, playback is stopped only when no recording was
        	// running; if either stop happened, the key is not passed to super.
        	final boolean handled = stopRecording() || stopPlayback();
        	if (handled)
            	return false;
        	else
        		return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// This runs on every change, shown or hidden, so audio and recording never outlive a
		// visibility switch.
		stopAll();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		stopAll();
	}

}
