/*
 * Shows a strike package from the intent and lets the user preview it through a media player. The
 * download button ends the screen with result 1, or 2 while a download is in progress, and passes
 * the launching intent's extras back. When TaskCache holds a FileDownloadTask for the package's
 * guid, the screen registers as its DownloadListener to mirror progress, detaching in onPause and
 * attaching again in onResume. Preview loading runs in a PreviewTask.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.DownloadListener;
import com.torvonix.android.zdclock.util.FileDownloadTask;

public class DownloadStrikePackageActivity extends Activity implements View.OnClickListener ,DownloadListener {
	/**
	 * Read from the extra_key_strike_package extra; when it is absent the activity finishes in
	 * onCreate.
	 */
	StrikePackage strikePackage;

	IMediaPlayLogic player;
	TextView previewButton;
	View previewProgressBar;
	private ProgressBar progressBar;

	/**
	 * Mirrors the state last set by setDownloadingState and picks result code 2 over 1.
	 */
	private boolean downloading;

	/**
	 * Running preview load; cancelled and cleared in onPause.
	 */
	private AsyncTask previewTask;
	final Handler handler = new PreviewHandler(this);

	private void updatePreviewButton(boolean playing) {
		previewButton.setText(playing ? R.string.strike_pause
				: R.string.strike_preview);
	}

	/**
	 * While downloading, the preview button is disabled, the download button reads as cancel and
	 * the progress bar is shown; false reverses all three.
	 */
	private void setDownloadingState(boolean downloading) {
		findViewById(R.id.preview_btn).setEnabled(!downloading);

		TextView downloadButton = (TextView) findViewById(R.id.download_btn);
		if (downloading)
			downloadButton.setText(R.string.btn_cancel);
		else
			downloadButton.setText(R.string.strike_download);

		progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
		this.downloading = downloading;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_btn: {
			// Playing pauses, paused resumes, and idle disables the button and shows the spinner
			// until the preview is ready.
			IMediaPlayLogic player = this.player;
			// Three states: playing pauses, paused resumes, idle starts a background preview
			// load.
			if (player.isPlaying()) {
				player.pause();
				updatePreviewButton(false);
			} else if (player.isPaused()) {
				player.resume();
				updatePreviewButton(true);
			} else {
				previewButton.setEnabled(false);
				previewProgressBar.setVisibility(View.VISIBLE);
				previewTask = new PreviewTask(
						DownloadStrikePackageActivity.this).execute();
			}
			break;
		}
		case R.id.download_btn: {
			Intent intent = new Intent();
			intent.putExtras(getIntent().getExtras());
			// Result 2 while downloading, 1 otherwise, with the launching intent's extras copied
			// into the result.
			setResult(downloading ? 2 : 1, intent);
			finish();
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ScreenThemes.applyScreenTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_strike_package);

		previewProgressBar = findViewById(R.id.strike_preview_progressBar);
		previewButton = (TextView) findViewById(R.id.preview_btn);

		strikePackage = (StrikePackage) getIntent().getSerializableExtra(
				"extra_key_strike_package");
		// Finishing inside onCreate skips onResume and onPause, so their use of strikePackage and
		// player is never reached.
		if (strikePackage == null) {
			finish();
			return;
		}

		player = LogicFactory.getMediaPlayLogic(this);
		player.addPlayerListener(new PreviewPlayerListener(this));

		findViewById(R.id.download_btn).setOnClickListener(this);
		findViewById(R.id.preview_btn).setOnClickListener(this);

		((TextView) findViewById(R.id.pkg_author)).setText(getString(
				R.string.strike_pkg_author,
				CommonUtils.isNotEmpty(strikePackage.getAuthor()) ? strikePackage.getAuthor()
						: getString(R.string.strike_pkg_author_unknown)));

		((TextView) findViewById(R.id.pkg_size)).setText(getString(
				R.string.strike_pkg_size, strikePackage.getSize() / 1024L));

		((TextView) findViewById(R.id.pkg_name)).setText(strikePackage
				.getName());

		((TextView) findViewById(R.id.detail)).setText(strikePackage
				.getDetail());

		progressBar = (ProgressBar) findViewById(R.id.download_progress);

		findViewById(R.id.container).setOnClickListener(
				new CloseClickListener(this));

		// show the progress of a download that is already running
		FileDownloadTask task = TaskCache.getTask(strikePackage.getGuid());
		// For a running download the bar takes the package's size as max and its downloaded size
		// as progress, then the screen starts listening.
		if (task != null) {
			progressBar.setVisibility(View.VISIBLE);
			// The long values are cast to int, so values above Integer.MAX_VALUE would wrap.
			progressBar.setMax((int) strikePackage.getSize());
			progressBar.setProgress((int) strikePackage.getDownloadedSize());
			task.addListener(this);
		}

		setDownloadingState(task != null);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The preview load is cancelled with interruption, and the player is released each time
		// the screen leaves the foreground.
		if (previewTask != null) {
			previewTask.cancel(true);
			previewTask = null;
		}

		player.release();

		// Detaching stops a running task from updating a paused screen.
		FileDownloadTask downloadTask = TaskCache.getTask(strikePackage.getGuid());
		if (downloadTask != null)
			downloadTask.removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		FileDownloadTask downloadTask = TaskCache.getTask(strikePackage.getGuid());
		// The listener is added again so a running download keeps reporting to this screen.
		if (downloadTask != null) {
			// Removing first leaves a single registration, since onCreate already added this
			// listener before the first onResume.
			downloadTask.removeListener(this);
			downloadTask.addListener(this);
		}
	}

	void previewAutoPlay() {
		updatePreviewButton(true);
	}

	@Override
	public void onCancelled() {
		setDownloadingState(false);
	}

	@Override
	public void onTotalSize(long totalSize) {
		// The reported total replaces the max taken from the package in onCreate.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax((int)totalSize);
	}

	@Override
	public void onError(Exception e) {
		// The bar is hidden, a toast reports the failure, and the buttons return to idle.
		progressBar.setVisibility(View.GONE);
		Toast.makeText(this, "Download Failed!", Toast.LENGTH_LONG).show();
		setDownloadingState(false);
	}

	@Override
	public void onComplete(String filePath) {
		// setDownloadingState(false) also hides the progress bar.
		setDownloadingState(false);
	}

	@Override
	public void onProgress(long currentSize) {
		progressBar.setProgress((int)currentSize);
	}

}
