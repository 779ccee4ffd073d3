/*
 * Lets a subclass show lists of media files that load in the background, play a preview when a row
 * is tapped, and pick a row's file as the ringtone in the MediaSettings passed in the starting
 * intent. Each list gets a MediaFileAdapter and an empty view that shows loading or no-files text.
 * Previews and player callbacks act on the list whose id was set through setCurrListResId. The
 * settings are saved and set as the activity result when a file is picked and on every pause.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.MediaFileAdapter;
import com.torvonix.android.pad.zdclock.ui.BaseCustomerTitleActivity;
import com.torvonix.android.zdclock.logic.IMediaLogic;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.MediaLogicImpl;
import com.torvonix.android.zdclock.logic.impl.MediaPlayLogicImpl;
import com.torvonix.android.zdclock.model.MediaFile;
import com.torvonix.android.zdclock.model.MediaSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个activity有一些逻辑可以在子类中使用，所以抽象一个基类
 */
@Deprecated
public abstract class BaseRingtoneActivity extends BaseCustomerTitleActivity implements AdapterView.OnItemClickListener, MediaFileAdapter.OnItemButtonClickListener {

	protected IMediaLogic mMediaLogic = null;
	private IMediaPlayLogic mMediaPlayLogic = null;

	/**
	 * Resource id of the list that previews and player callbacks use; a subclass must set it
	 * before getCurrListView is used.
	 */
	private int mCurrListResId;

	protected final void setCurrListResId(int currListResId) {
		mCurrListResId = currListResId;
	}

	protected MediaSettings mMediaSettings;
	private MediaSettings mPreviewSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightTitleVisible(true);
		setTitle(null);

		TextView tv = ((TextView) this.findViewById(R.id.title_right_content));
		tv.setGravity(Gravity.LEFT);

		Intent intent = getIntent();
		// The caller must put a MediaSettings under "MediaSetting"; selectMusic, saveSettings and
		// loadList all dereference it.
		mMediaSettings = (MediaSettings) intent.getSerializableExtra("MediaSetting");

		mMediaLogic = LogicFactory.getMediaLogic(this);
		mMediaPlayLogic = LogicFactory.getMediaPlayLogic(this);

		// Keeps the current list's adapter in step with the player: it gets the clip duration on
		// start and resets its playing row on stop.
		mMediaPlayLogic.addPlayerListener(new MediaPlayLogicImpl.PlayerListener() {

			@Override
			public void onPlayerStart(long duration) {
				MediaFileAdapter adapter = getCurrListAdapter();
				if (adapter != null) {
					adapter.setDuration(duration);
				}
			}

			@Override
			public void onDurationOverMaxMillis(long duration) {

			}

			@Override
			public void onPlayerStop() {
				MediaFileAdapter adapter = getCurrListAdapter();
				if (adapter != null) {
					adapter.setPlayFinishView();
				}
			}
		});
	}

	public MediaSettings getPreviewMediaSettings() {
		return mPreviewSettings;
	}

	/**
	 * Writes the file's name and path into the settings, saves them and closes the screen, so the
	 * result carries the new ringtone.
	 */
	public void selectMusic(MediaFile mediaFile) {
		mMediaSettings.setRingtoneName(mediaFile.getName());
		mMediaSettings.setRingtonePath(mediaFile.getPath());
		saveSettings();
		Toast.makeText(this, this.getString(R.string.str_already_selected_some_music, mediaFile.getName()), Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Persists the settings and sets them as an OK result each time it is called, so the caller
	 * gets the latest settings even when the screen is left without a pick.
	 */
	protected final void saveSettings() {
		LogicFactory.getMediaSettingsLogic(this).updateByTid(mMediaSettings);
		Intent intent = new Intent();
		intent.putExtra("MediaSetting", mMediaSettings);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		previewMediaFile(position);
	}

	protected MediaFileAdapter getCurrListAdapter() {
		return (MediaFileAdapter) getCurrListView().getAdapter();
	}

	/**
	 * Tapping a row while something plays stops it; if the tapped row is the adapter's selected
	 * one, the preview stays off. Otherwise the row is marked as playing and its file path is
	 * previewed.
	 */
	protected void previewMediaFile(int position) {
		MediaFileAdapter adapter = getCurrListAdapter();
		if (adapter != null) {
			if (mMediaPlayLogic.isPlaying()) {
				mMediaPlayLogic.stop();
				if (adapter.getSelectedPosition() == position)
					return;
			}
			adapter.setPlayingPosition(position);
			mMediaPlayLogic.previewMusic(adapter.getItem(position).getPath());
		}
	}

	protected ListView getCurrListView() {
		return (ListView) findViewById(mCurrListResId);
	}

	/**
	 * 
	 * <p>
	 * 返回值：boolean ，表示是否执行了sound的停止动作
	 */
	protected boolean stopPreviewSound() {
		boolean stoped = false;

		// Returns true only when a preview was playing and got stopped.
		if (mMediaPlayLogic.isPlaying()) {
			mMediaPlayLogic.stop();
			stoped = true;
		}

		return stoped;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped before saving so no preview keeps running once the screen is hidden.
		mMediaPlayLogic.stop();
		saveSettings();
	}

	/**
	 * 调用这个方法会强制重新加载一遍list
	 */
	protected final void reLoadList(int ringtoneType, int listResId) {
		ListView list = (ListView) findViewById(listResId);
		if (list != null) {
			// Clearing the tag lifts loadList's guard so the list is fetched again.
			list.setTag(null);
			loadList(ringtoneType, listResId);
		}
	}

	protected final void loadList(final int ringtoneType, int listResId) {
		final ListView listView = (ListView) findViewById(listResId);

		// Any preview is stopped first, since the rows it refers to may be replaced.
		mMediaPlayLogic.stop();

		// 加这个tag是为了防止多次加载同一个list
		if (listView.getTag() == null) {
			// The tag marks the list as loaded; later calls do nothing until reLoadList clears it.
			listView.setTag(true);
			if (listView != null) {
				// The empty view is inflated only once, added to the list's parent with the list's
				// layout params, and reused on reloads.
				if (listView.getEmptyView() == null) {
					ViewGroup.LayoutParams lp = listView.getLayoutParams();
					View empty = getLayoutInflater().inflate(R.layout.ring_empty_layout, null);
					((ViewGroup) listView.getParent()).addView(empty, lp);
					listView.setEmptyView(empty);
				}
				listView.setOnItemClickListener(this);
			}

			final TextView emptyView = (TextView) listView.getEmptyView();

			final MediaFileAdapter myAdapter;
			// The adapter is built once with the current ringtone path; on a reload its rows are
			// cleared instead.
			if (listView.getAdapter() == null) {
				myAdapter = new MediaFileAdapter(this, new ArrayList<MediaFile>(), mMediaSettings.getRingtonePath());
				myAdapter.setOnItemButtonClickListener(this);
				listView.setAdapter(myAdapter);
			} else {
				myAdapter = (MediaFileAdapter) listView.getAdapter();
				myAdapter.deleteAll();
			}

			// Shows loading text at start, appends each batch of files, and at the end shows the
			// no-music text if nothing arrived or clears the text otherwise.
			MediaLogicImpl.OnListUpdatedListener listener = new MediaLogicImpl.OnListUpdatedListener() {

				@Override
				public void onUpdated(List<MediaFile> fileList) {
					myAdapter.addAll(fileList);
				}

				@Override
				public void onStart() {
					emptyView.setText(R.string.str_loading);
				}

				@Override
				public void onEnd() {
					if (myAdapter.getCount() == 0) {
						emptyView.setText(R.string.str_no_music_file);
					} else {
						emptyView.setText(null);
					}
				}
			};

			mMediaLogic.findListAsync(ringtoneType, listener);
		}
	}

	@Override
	public void onItemButtonClick(MediaFile file) {
		selectMusic(file);
	}
}
