package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

/**
 * Cancel of the text editor: closes it with no result.
 */
final class CancelClickListener implements View.OnClickListener {
    final TextEditorActivity activity;

    CancelClickListener(TextEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No setResult is called, so the caller receives RESULT_CANCELED.
        activity.hideKeyboard();
        activity.finish();
    }
}
