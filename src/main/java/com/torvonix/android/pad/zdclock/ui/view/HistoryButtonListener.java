/*
 * Handles clicks on the history panel's recover, delete and edit buttons for the layout's clock;
 * as with the detail buttons, the optional action listener is called after every click, matched or
 * not.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.pad.zdclock.R;

final class HistoryButtonListener implements View.OnClickListener {
	final CustomDetailLayout layout;

	HistoryButtonListener(CustomDetailLayout cdl) {
		layout = cdl;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recover:
			CustomDetailLayout.restoreClock(layout);
			break;
		case R.id.btn_delete_history:
			layout.clockActions.confirmDelete(layout.clock);
			break;
		case R.id.btn_edit_history:
			CustomDetailLayout.editHistoryClock(layout);
			break;
		default:
			break;
		}

		if (layout.actionListener != null) {
			layout.actionListener.onAction();
		}
	}
}
