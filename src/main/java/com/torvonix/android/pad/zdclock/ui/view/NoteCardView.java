/*
 * Card holding an editable note for a Clock plus an edit icon. bindClock copies the clock's note
 * into the EditText and hides the icon for long notes. The cursor stays hidden until the text is
 * touched or focused or the icon is tapped, and is hidden again when focus leaves. Tapping the
 * icon focuses the text, opens the soft keyboard and records an Analytics event for the bound
 * clock, so bindClock must have run first.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.helper.TextLength;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.StringUtils;

public class NoteCardView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    EditText noteText;
    ImageView noteImage;// 编辑
    private Context appContext;

    public NoteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and the input method service both use the application context rather than the
        // caller's.
        appContext = context.getApplicationContext();
        initViews();
    }

    Clock clockInfo;

    public NoteCardView(Context context, Clock clockInfo) {
        super(context);
        appContext = context.getApplicationContext();
        initViews();
        bindClock(clockInfo);
    }

    /**
     * Exposes the EditText's id so other code can find the note field.
     */
    public static int getNoteTextId() {
        return R.id.info_card_note_text;
    }

    private void initViews() {
        LayoutInflater.from(appContext).inflate(R.layout.info_card_note_layout, this);
        noteText = (EditText) findViewById(R.id.info_card_note_text);
        noteImage = (ImageView) findViewById(R.id.info_card_note_img);
        noteImage.setOnClickListener(this);

        noteText.setCursorVisible(false);
        noteText.setOnFocusChangeListener(this);
        noteText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Returning false leaves the touch to the EditText's own handling, and the listener only
        // turns the cursor on.
        noteText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                noteText.setCursorVisible(true);
                return false;
            }
        });
    }

    public final void setDefaultHint() {
        noteText.setHint(R.string.clock_note_hint);
    }

    public final void bindClock(Clock clock) {
        this.clockInfo = clock;
        String note = clockInfo.getNote();
        // A null or empty note clears the text, so a previous clock's note does not remain.
        if (StringUtils.isNotEmpty(note)) {
            noteText.setText(note);
        } else {
            noteText.setText("");
        }
        // A note measuring 50 or more by TextLength hides the edit icon, and this method never
        // shows it again for a shorter note.
        int len = TextLength.measure(note);
        if (len >= 50) {
            noteImage.setVisibility(View.GONE);
        }
    }

    public final void setHint(String hint) {
        noteText.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        // Focus and cursor are set for any click before the id check.
        noteText.setCursorVisible(true);
        noteText.requestFocus();
        switch (v.getId()) {
            case R.id.info_card_note_img:
                ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(noteText, 0);
                Analytics.recordEvent(clockInfo, 1, getContext().getApplicationContext());
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.info_card_note_text:
                if (hasFocus) {
                    ((EditText) v).setCursorVisible(true);
                } else {
                    ((EditText) v).setCursorVisible(false);
                }
                break;
        }
    }
}
