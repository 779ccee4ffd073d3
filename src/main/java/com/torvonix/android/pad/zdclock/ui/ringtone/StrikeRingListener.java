/*
 * Relays download callbacks for one strike package back to the list row and activity it came from.
 * Size and progress go to the adapter row at the stored position, and completion hands the row to
 * the activity's install step. Cancel and error both end the row's download state; cancel also
 * passes the item to the strike logic's package-file cleanup, and error shows a toast chosen by
 * exception type.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.widget.Toast;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.StrikePackageAdapter;
import com.torvonix.android.zdclock.util.DownloadListener;

import java.io.FileNotFoundException;

final class StrikeRingListener implements DownloadListener {
  private StrikePackageAdapter adapter;
  /**
   * Fixed at construction; every callback addresses the adapter by this index, so it relies on the
   * row not moving while the download runs.
   */
  private int position;
  final StrikeRingActivity activity;

  public StrikeRingListener(StrikeRingActivity activity,
      StrikePackageAdapter adapter, int position) {
    this.activity = activity;
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onCancelled() {
    // Cleanup runs before finishDownload, while the item is still fetched by the same position.
    activity.strikeLogic.cleanPackageFile(adapter.getItem(position));
    StrikeRingActivity.finishDownload(position, adapter);
  }

  @Override
  public final void onTotalSize(long l) {
    adapter.updateTotalSize(position, l);
  }

  @Override
  public final void onError(Exception exception) {
    // Download state is ended before the message is built, so the row resets whatever exception
    // arrived.
    StrikeRingActivity.finishDownload(position, adapter);
    String s;
    if (exception instanceof SDCardUtils.SDCardNotFoundExcetpion)
      s = activity.getString(R.string.strike_download_failed_sdcard_not_found);
    else if (exception instanceof FileNotFoundException)
      s = activity.getString(R.string.strike_download_failed_file_not_found);
    else
      s = activity.getString(R.string.strike_download_failed_other);
    // Any exception other than the two checked types gets the generic message.
    Toast.makeText(activity.getApplicationContext(), s, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onComplete(String s) {
    // Success does not call finishDownload here; the activity's install step receives the adapter
    // and row instead.
    activity.startInstall(adapter, position);
  }

  @Override
  public final void onProgress(long l) {
    adapter.updateProgress(position, l);
  }
}
