/*
 * Receives loader results: one or more onLoadResult batches of items, then a single completion
 * call.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.zdclock.model.MediaFile;

import java.util.List;

public abstract interface LoadCallback {
    public abstract void onLoadStart();

    public abstract void onLoadResult(List<MediaFile> paramList);

    public abstract void onLoadComplete();
}
