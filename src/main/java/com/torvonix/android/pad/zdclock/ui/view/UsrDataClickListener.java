/*
 * Dialog click listener bound to one label index; any dialog button it is attached to deletes that
 * label from the CustomUsrDataView.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.DialogInterface;

final class UsrDataClickListener implements DialogInterface.OnClickListener {

    final CustomUsrDataView view;
    final int index;

    UsrDataClickListener(final CustomUsrDataView view, final int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        view.deleteLabel(index);
    }
}
