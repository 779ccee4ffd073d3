/*
 * Passes the window's dismissal on to the owner's listener, reading it at dismiss time, so a
 * listener set after showing still hears it.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.PopupWindow;

final class AnchoredPopupDismissListener implements PopupWindow.OnDismissListener {
    final AnchoredPopup owner;

    AnchoredPopupDismissListener(AnchoredPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        if (this.owner.dismissListener != null)
            this.owner.dismissListener.onDismiss();
    }
}
