package com.torvonix.android.pad.zdclock.ui.tpl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * OK of the text editor: a text within the limit goes back with the id of the view it is for.
 */
final class OkClickListener implements View.OnClickListener {
    final TextEditorActivity activity;

    OkClickListener(TextEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A text that fails the length check keeps the editor open, and nothing is returned.
        if (activity.isTextLengthValid()) {
            activity.hideKeyboard();
            Intent data = new Intent();
            data.putExtra("text", activity.editBox.getText().toString());
            // The caller must read the same keys, "text" and "TextViewId", to route the text to
            // its view.
            data.putExtra("TextViewId", activity.targetViewId);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
