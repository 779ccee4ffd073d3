/*
 * Refreshes the horizontal CustomProgressDialog's count and percent labels from the current
 * ProgressBar values whenever a message arrives. It reads the dialog's package fields directly, so
 * onCreate must already have inflated the horizontal layout.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

final class ProgressUpdateHandler extends Handler {
    final CustomProgressDialog dialog;

    ProgressUpdateHandler(CustomProgressDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int prog = dialog.progressBar.getProgress();
        int max = dialog.progressBar.getMax();
        if (dialog.progressFormat != null) {
            String s = dialog.progressFormat;
            Object formatArgs[] = new Object[2];
            formatArgs[0] = Integer.valueOf(prog);
            formatArgs[1] = Integer.valueOf(max);
            // For example, progress 30 and max 50 with the default format give 30/50.
            dialog.numberView.setText(String.format(s, formatArgs));
        } else {
            dialog.numberView.setText("");
        }
        if (dialog.percentFormat != null) {
            // The fraction of max is formatted by the dialog's percent format, so 30/50 = 0.6
            // becomes 60%. The whole string is then styled bold.
            String percent = dialog.percentFormat.format((double)prog / (double)max);
            SpannableString percentText = new SpannableString(percent);
            percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.percentView.setText(percentText);
        } else {
            dialog.percentView.setText("");
        }
    }
}
