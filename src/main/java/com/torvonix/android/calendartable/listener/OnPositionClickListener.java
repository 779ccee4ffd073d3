/*
 * Callback that receives a clicked view and its integer position.
 */
package com.torvonix.android.calendartable.listener;

import android.view.View;

public interface OnPositionClickListener {
    void onPositionClick(View view, int position);
}
