/*
 * Handles clicks on the strike icon. It asks for the strike template's editor intent and starts it
 * for a result with the clock editor request code, or shows a not-supported toast when no intent
 * comes back.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.zdclock.global.Constant;

/**
 * 打敲图标点击事件监听
 * 
 */
final class NowPanelEditorClickListener implements View.OnClickListener {
    /**
     * Opens the editor for template 22, or shows a toast when no editor intent exists for that
     * rule.
     */
    final NowPanel panel;

    NowPanelEditorClickListener(NowPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // The container's context must be an Activity, since startActivityForResult is called on
        // it; any other context makes this cast fail.
        Activity activity = (Activity) panel.container.getContext();

        Intent intent = ActivityUtils.getTplEditorIntent(activity, Constant.TPL_STRIKE);

        if (intent != null) {
            activity.startActivityForResult(intent, Constant.REQUEST_CODE_CLOCK_EDITOR);
        } else {
            Toast.makeText(activity, R.string.str_tpl_not_support_editor, Toast.LENGTH_LONG).show();
        }
    }
}
