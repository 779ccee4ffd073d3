/*
 * Drives a progress dialog through the life of a strike-package download and, on success, hands
 * the downloaded file to the system's package installer. The dialog is closed on cancel, on error
 * with a failure toast, and on completion.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomProgressDialog;
import com.torvonix.android.zdclock.util.DownloadListener;

final class StrikeDownloadCallback implements DownloadListener {

    final StrikeActivity activity;
    final CustomProgressDialog dialog;

    StrikeDownloadCallback(StrikeActivity activity, CustomProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancelled() {
        dialog.dismiss();
    }

    @Override
    public void onTotalSize(long totalSize) {
        // A positive size becomes the progress maximum, and a size of zero or below switches the
        // dialog to indeterminate, because there is then no total to measure against.
        if (totalSize > 0) {
            dialog.setMax((int) totalSize);
        } else {
            dialog.setIndeterminate(true);
        }

    }

    @Override
    public void onError(Exception ex) {
        dialog.dismiss();
        Toast.makeText(activity, R.string.str_download_strike_package_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(String path) {
        dialog.dismiss();
        // ACTION_VIEW with the Android package-archive MIME type and a file URI asks the system to
        // install the downloaded file.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");
        // Starts the installer for a result with request code 10, so the activity can tell this
        // result apart from others.
        activity.startActivityForResult(intent, 10);
    }

    @Override
    public void onProgress(long step) {
        dialog.setProgress((int) step);
    }
}
