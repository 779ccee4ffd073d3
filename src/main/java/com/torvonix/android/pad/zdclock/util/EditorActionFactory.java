package com.torvonix.android.pad.zdclock.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Keyboard actions for a row of input fields, each tagged with its index in the list: the
 * action moves on to the next field; on the last one it hides the keyboard and clicks the view
 * of doneViewId (-1: none).
 */
public final class EditorActionFactory {

	public static TextView.OnEditorActionListener create(final Activity activity, final List inputs,
			final int doneViewId) {
		return new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Each field's tag must be an Integer index, or the unboxing throws. Tag 1 in a
				// list of 3 moves focus to index 2.
				int next = (Integer) v.getTag() + 1;
				if (next < inputs.size()) {
					((View) inputs.get(next)).requestFocus();
					return true;
				}
				// Both branches return true, so the keyboard's own action never runs.
				Utils.hideSoftInput(activity, v);
				if (doneViewId != -1) {
					activity.findViewById(doneViewId).performClick();
				}
				return true;
			}
		};
	}
}
