/*
 * Lists media files with a name, an icon, an optional size-and-duration line, and a button that
 * shows only on the selected row. Selection is held in mSelectedPosition and mSelectedPath, and
 * playback in mPlayingItem. The set methods update these and redraw; getView reads them and also
 * moves mSelectedPosition to whichever row matches mSelectedPath. Clicks on a row's button go to
 * the listener registered through setOnItemButtonClickListener.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.Utils;
import com.torvonix.android.zdclock.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class MediaFileAdapter extends BasicAdapter<MediaFile> {

	protected int mSelectedPosition = -1;
	protected MediaFile mPlayingItem = null;
	protected String mSelectedPath;
	private OnItemButtonClickListener mListener;

	public MediaFileAdapter(Context context, List<MediaFile> list, String selectedPath) {
		super(context, list);
		this.mSelectedPath = selectedPath;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.media_file_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.size = (TextView) convertView.findViewById(R.id.file_size);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.uses = convertView.findViewById(R.id.uses);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		MediaFile mf = getItem(position);

		// Selection follows the path: as rows are drawn, the row whose path equals mSelectedPath
		// becomes the selected position. This lets the selectedPath given to the constructor
		// highlight its row without knowing its position.
		if (mSelectedPath != null && mSelectedPath.equals(mf.getPath()))
			mSelectedPosition = position;
		holder.name.setText(mf.getName());
		holder.icon.setImageResource(R.drawable.music);
		setUseAction(holder.uses, position);
		setSelectedView(convertView, position, parent, holder);
		setPlayingView(position, holder);
		
		return convertView;
	}
	
	private void setUseAction(View targetView, final int position)
	{
		if(targetView != null)
		{
			// A new listener is attached on every bind. It looks up the item by position at click
			// time and does nothing when no listener is registered.
			targetView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MediaFile mf = getItem(position);
					
					if(mListener != null)
						mListener.onItemButtonClick(mf);
				}
			});
		}
	}

	public void setPlayFinishView() {
		// Selects the same row again with no playing item, which hides the size line and restores
		// the plain icon while the row stays selected.
		setSelectedItemView(mSelectedPosition, null);
	}

	protected void setSelectedView(View convertView, int position, ViewGroup parent, Holder holder) {
		if (convertView != null) {
			if (position == mSelectedPosition) {
				convertView.setBackgroundResource(R.drawable.ring_list_bg_selected_normal);
				holder.uses.setVisibility(View.VISIBLE);
			} else {
				 holder.uses.setVisibility(View.GONE);
				 convertView.setBackgroundResource(R.color.tpl_base_layout_bg_color);
			}
		}
	}

	protected void setPlayingView(int position, Holder holder) {
		// A row counts as playing only when it is selected and a playing item is set. A file with
		// a positive size shows the size string, a space, then the duration text; a size of 0
		// shows only the duration.
		boolean isPlaying = position == mSelectedPosition && mPlayingItem != null;
		if (isPlaying) {
			StringBuilder info = new StringBuilder();
			long size = mPlayingItem.getSize();
			if (size > 0) {
				info.append(Utils.getFileSizeString(size));
				info.append(" ");
			}
			info.append(TimeUtils.getTimeDescription(getContext(), mPlayingItem.getDuration()));
			// The line is hidden only when the duration text is empty and no size was added.
			if (info.length() > 0) {
				holder.size.setText(info);
				holder.size.setVisibility(View.VISIBLE);
			} else {
				holder.size.setVisibility(View.GONE);
			}
			holder.icon.setImageResource(R.drawable.play_ring);
		} else {
			holder.icon.setImageResource(R.drawable.music);
			holder.size.setVisibility(View.GONE);
		}
	}

	public void setDuration(long duration) {
		// Without a playing item, the duration is dropped and nothing is redrawn.
		if (mPlayingItem != null) {
			mPlayingItem.setDuration(duration);
			notifyDataSetChanged();
		}
	}

	public void setPlayingPosition(int position) {
		// Marks the row as playing by passing its item, which also records that item's path as the
		// selection.
		setSelectedItemView(position, getItem(position));
	}

	private void setSelectedItemView(int position, MediaFile mediaItem) {
		if (position >= 0) {
			this.mSelectedPosition = position;
			// A null item keeps mSelectedPath, so the row stays selected by its path.
			this.mPlayingItem = mediaItem;
			if (mPlayingItem != null) {
				mSelectedPath = mPlayingItem.getPath();
			}
			notifyDataSetChanged();
		}
	}

	public void setSelectedPosition(int position) {
		// The path of the chosen row is kept, so getView does not reselect an old row.
		if (position >= 0) {
			mSelectedPath = getItem(position).getPath();
		}
		setSelectedItemView(position, null);
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public void removeItem(MediaFile t) {
		this.getList().remove(t);
		notifyDataSetChanged();
	}

	public void addAll(List<MediaFile> list) {
		if (list != null) {
			// A null backing list is first replaced by an empty one; a null argument changes
			// nothing.
			if (this.getList() == null)
			{
				setList(new ArrayList<MediaFile>());
			}
			this.getList().addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public void setOnItemButtonClickListener(OnItemButtonClickListener listener)
	{
		mListener = listener;
	}

	static class Holder {
		TextView name;
		TextView size;
		ImageView icon;
		View uses;
	}
	
	public interface OnItemButtonClickListener
	{
		public void onItemButtonClick(MediaFile mediaFile);
	}

}
