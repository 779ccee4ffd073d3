package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

import com.torvonix.android.zdclock.model.TorvoNixAD;

/** A tap on an ad page's error view loads its thumbnail again. */
final class RetryClickListener implements View.OnClickListener {
    private final TorvoNixADView adView;
    private final View page;
    private final TorvoNixAD item;

    RetryClickListener(TorvoNixADView adView, View page, TorvoNixAD item) {
        this.adView = adView;
        this.page = page;
        this.item = item;
    }

    public void onClick(View v) {
        TorvoNixADView.retryLoad(adView, page, item);
    }
}
