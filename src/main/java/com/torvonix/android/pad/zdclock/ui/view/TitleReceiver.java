/*
 * Broadcast receiver that makes a CustomTitleView refresh its date on every broadcast, ignoring
 * what the intent contains.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TitleReceiver extends BroadcastReceiver {

    final CustomTitleView view;

    TitleReceiver(final CustomTitleView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        view.refreshDate();
    }
}
