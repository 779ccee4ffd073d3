/*
 * Edits one piece of text passed in by intent extras: "text" fills the edit box, "hint" becomes
 * the title, and "TextViewId" is kept as targetViewId. OK and Cancel buttons get listeners that
 * hold this activity. The activity also offers a 1024-character length check that shows a toast
 * and a helper that hides the soft keyboard.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.Menu;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseActivity;

public class TextEditorActivity extends BaseActivity {

    EditText editBox;
    /**
     * Read from the "TextViewId" extra; it is 0 when the extra is absent.
     */
    int targetViewId;

    // Shows a toast and returns false when the text exceeds 1024 characters
    final boolean isTextLengthValid() {
        boolean valid = true;
        // The limit is inclusive: 1024 characters pass, 1025 fail.
        if (editBox.getText().toString().length() > 1024) {
            Toast.makeText(this, R.string.str_too_long, Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Uses the edit box's window token, so it only has an effect while the edit box is attached to
     * a window.
     */
    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editBox.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_editor);
        targetViewId = getIntent().getIntExtra("TextViewId", 0);
        editBox = (EditText) findViewById(R.id.edit_box);
        String oldText = getIntent().getStringExtra("text");
        String prompt = getIntent().getStringExtra("hint");
        editBox.setText(oldText);
        ((TextView) findViewById(R.id.edit_title)).setText(prompt);
        findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
}
