/*
 * Dispatches detail-panel button clicks by view id to enable, disable, finish, edit or delete the
 * layout's clock, then notifies the layout's optional action listener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.StatReporter;

final class DetailButtonListener implements View.OnClickListener {
	final CustomDetailLayout layout;

	DetailButtonListener(CustomDetailLayout cdl) {
		layout = cdl;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enabled:
			CustomDetailLayout.changeEnabled(layout, true);
			break;
		case R.id.btn_disabled:
			CustomDetailLayout.changeEnabled(layout, false);
			break;
		case R.id.btn_finish:
			StatReporter.reportEvent("cdj");
			layout.clockActions.finishClock(layout.clock);
			break;
		case R.id.btn_edit:
			layout.clockActions.editClock(layout.clock);
			break;
		case R.id.btn_delete:
			layout.clockActions.confirmDelete(layout.clock);
			break;
		default:
			break;
		}

		// Runs after every click, including ids that match no case, so the callback fires even
		// when no action was taken.
		if (layout.actionListener != null) {
			layout.actionListener.onAction();
		}
	}
}
