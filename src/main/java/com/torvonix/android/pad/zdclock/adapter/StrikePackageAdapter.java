/*
 * Lists strike packages, draws each row as installed, downloading or not installed, and highlights
 * the package that the strike logic reports as current. During a download the caller flags the row
 * with markDownloading, then feeds sizes through updateTotalSize and updateProgress. Progress goes
 * straight to the row's ProgressBar through a position-to-bar map that getView fills, so no full
 * rebind is needed. stopDownload clears the flag and the map entry. The cancel button reaches
 * cancelListener through DownloadClickListener.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.StrikePackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StrikePackageAdapter extends BasicAdapter<StrikePackage> {
	/**
	 * Keys are row positions; a bar is added only when its row is drawn in the downloading
	 * (not installed) state.
	 */
	private Map progressBars;
	/**
	 * This is refreshed in the constructor and in the overridden notifyDataSetChanged, so the
	 * highlighted icon follows the latest choice.
	 */
	private StrikePackage currentStrike;
	/**
	 * This is package-private so DownloadClickListener can read it; while it is null, cancel
	 * clicks are ignored.
	 */
	OnCancelListener cancelListener;

	public StrikePackageAdapter(Context context, List<StrikePackage> list) {
		super(context, list);
		progressBars = new HashMap();
		loadCurrentStrike();
	}

	private void loadCurrentStrike() {
		currentStrike = LogicFactory.getStrikeLogic(getContext()).getStrikePackage();
	}

	/**
	 * Setting downloading (but not installed) makes getView show the progress bar and cancel
	 * button for this row.
	 */
	public synchronized void markDownloading(int position) {
		StrikePackage strike = getItem(position);
		strike.setDownloading(true);
		// This calls the base notify directly, so currentStrike is not reloaded; the rebind then
		// shows the bar unless the package is already installed.
		super.notifyDataSetChanged();
	}

	public synchronized void updateTotalSize(int position, long progress) {
		StrikePackage strike = getItem(position);
		// The size only becomes the bar maximum on the next getView, and the zero-progress reset
		// below reaches the model only if a bar is already registered for this position.
		strike.setSize(progress);
		updateProgress(position, 0L);
	}

	public List<StrikePackage> getPackages() {
		return getList();
	}

	public void setCancelListener(OnCancelListener l) {
		cancelListener = l;
	}

	/**
	 * Drops the cached bar so later updateProgress calls for this position do nothing.
	 */
	public void stopDownload(int position) {
		StrikePackage strike = getItem(position);
		// With the flag cleared, the next bind draws the row in the not-installed state unless the
		// package is installed.
		strike.setDownloading(false);
		progressBars.remove(Integer.valueOf(position));
		super.notifyDataSetChanged();
	}

	public synchronized void updateProgress(int position, long progress) {
		// The int is autoboxed, so it matches the Integer keys that getView stores.
		ProgressBar bar = (ProgressBar) progressBars.get(position);
		if (bar != null) {
			StrikePackage strike = getItem(position);
			strike.setDownloadedSize(progress);
			// The cast keeps only the low 32 bits, so values past Integer.MAX_VALUE wrap.
			int total = (int) progress;
			bar.setProgress(total);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StrikePackageHolder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.strike_package_list_item, null);
			holder = new StrikePackageHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.pkgIcon = (ImageView) convertView.findViewById(R.id.pkg_icon);
			holder.current = ((TextView) convertView.findViewById(R.id.current));
			holder.uninstalledView = (convertView.findViewById(R.id.uninstalled));
			holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.strike_progressBar));
			holder.cancelBtn = ((TextView) convertView.findViewById(R.id.cancel_btn));

			convertView.setTag(holder);
		} else {
			holder = (StrikePackageHolder) convertView.getTag();
		}

		holder.cancelBtn.setVisibility(View.GONE);
		// A recycled view may still be registered under the position it showed before. Removing
		// its bar here stops progress for that old row from drawing on this one, and since getView
		// registers a bar under at most one position, at most one entry goes.
		progressBars.values().remove(holder.progressBar);

		StrikePackage strike = getItem(position);

		// Matching depends on StrikePackage.equals against the package loaded from the strike
		// logic.
		if (strike.equals(currentStrike)) {
			holder.pkgIcon.setBackgroundResource(R.drawable.strike_selected);
		} else {
			holder.pkgIcon.setBackgroundResource(R.drawable.strike_ico_enabled);
		}

		holder.name.setText(strike.getName());
		// A zero or negative size leaves the bar's previous maximum in place.
		if (strike.getSize() > 0L) {
			int max = (int) strike.getSize();
			holder.progressBar.setMax(max);
		}

		// Three states: installed shows no progress, downloading shows the download bar and cancel,
		// otherwise marked uninstalled.
		if (strike.isInstalled()) {

			holder.cancelBtn.setVisibility(View.GONE);
			holder.uninstalledView.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelBtn.setVisibility(View.GONE);
		} else if (strike.isDownloading()) {
			holder.cancelBtn.setText(R.string.strike_downlaod_cancel);
			// A new listener is built on each bind, so a recycled button always cancels the row it
			// currently shows.
			holder.cancelBtn.setOnClickListener(new DownloadClickListener(this, position, strike.getId()));

			int max = (int) strike.getSize();
			// This is set even when the size is 0, giving a zero maximum until updateTotalSize and
			// a rebind supply one.
			holder.progressBar.setMax(max);

			holder.progressBar.setProgress((int) strike.getDownloadedSize());
			holder.progressBar.setVisibility(View.VISIBLE);
			// Registering the bar lets updateProgress draw to it without a rebind.
			progressBars.put(position, holder.progressBar);

			holder.cancelBtn.setVisibility(View.VISIBLE);
			holder.uninstalledView.setVisibility(View.INVISIBLE);

		} else {
			// Resets the reused bar; it is not registered here, so updateProgress ignores this
			// position.
			holder.progressBar.setProgress(0);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelBtn.setText(R.string.strike_no_download);
			holder.cancelBtn.setVisibility(View.GONE);
			holder.uninstalledView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Reloads the current package first so the rebind highlights the latest choice.
		loadCurrentStrike();
		super.notifyDataSetChanged();
	}
}
