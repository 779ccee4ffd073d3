/*
 * Supplies a ViewSwitcher with new message item views, inflated from the activity's layout
 * inflater each time the switcher asks for one.
 */
package com.torvonix.android.common.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.torvonix.android.common.LayoutIds;

final class MessageViewFactory implements ViewSwitcher.ViewFactory {
		final LockPatternActivity activity;

		MessageViewFactory(LockPatternActivity activity) {
			this.activity = activity;
		}

		@Override
		public final View makeView() {
			LayoutInflater inflater = activity.getLayoutInflater();
			return inflater.inflate(LayoutIds.messageItemLayout, null);
		}
	}
