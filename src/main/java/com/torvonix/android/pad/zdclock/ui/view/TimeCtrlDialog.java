/*
 * Alert dialog that hosts a time or date wheel control with OK, cancel and an optional third
 * button. onCreate inflates the dialog layout, inserts the control, wires the buttons and sizes
 * the control according to its kind. Each button click is forwarded to the owning
 * TimeWheelDialogCtrl, and the dialog is then dismissed.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;

import kankan.wheel.widget.time.HHMMCheckCtrl;
import kankan.wheel.widget.time.HHMMSSCtrlSimpleStyle;
import kankan.wheel.widget.time.PadDateCtrl;
import kankan.wheel.widget.time.TimeCtrl;

final class TimeCtrlDialog extends AlertDialog implements View.OnClickListener {

	private TimeCtrl timeCtrl;
    /**
     * String resource id for the third button's text; a value of zero or below hides that button.
     */
    private int tripleText;

    final TimeWheelDialogCtrl owner;

	protected TimeCtrlDialog(final TimeWheelDialogCtrl owner, final Context context, final TimeCtrl timeCtrl, final int tripleText) {
		super(context);
        this.owner = owner;
		this.timeCtrl = timeCtrl;
        this.tripleText = tripleText;
	}

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
        case R.id.dialog_ok:
            owner.onPositive();
            break;
        case R.id.dialog_cancel:
            owner.onNegative();
            break;
        case R.id.dialog_triple:
            owner.onNeutral();
            break;
        default:
            break;
        }
        // Dismissal comes after the owner's callback, so the callback runs while the dialog is
        // still showing.
        dismiss();
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_time_dialog_layout);
        final LinearLayout timeCtrlLayout = (LinearLayout) findViewById(R.id.time_ctrl_layout);
        // The control must not already have a parent, because adding a view that has one throws.
        timeCtrlLayout.addView(timeCtrl);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);

        final TextView tripleButton = (TextView) findViewById(R.id.dialog_triple);
        if (tripleText > 0) {
            tripleButton.setVisibility(View.VISIBLE);
            tripleButton.setOnClickListener(this);
            tripleButton.setText(tripleText);
        } else {
            tripleButton.setVisibility(View.GONE);
        }

        // Controls with two wheels or fewer, and the simple-style HH:MM:SS control, get the
        // narrower hour-minute width from the theme; getLayoutParams is non-null here because
        // addView above assigned them.
        if (timeCtrl.getWheelCount() <= 2 || timeCtrl instanceof HHMMSSCtrlSimpleStyle) {
            final ViewGroup.LayoutParams layoutParams = timeCtrl.getLayoutParams();
            layoutParams.width = (int) ScreenThemes.getThemeDimension(
                    getContext(), R.attr.time_wheel_hh_mm_default_width);
            timeCtrl.setLayoutParams(layoutParams);
        }

        // This block runs after the one above, so its width wins for a PadDateCtrl: a control with
        // no year gets the hour-minute width, and any other gets the wider year-month-day width.
        if (timeCtrl instanceof PadDateCtrl) {
            final ViewGroup.LayoutParams layoutParams = timeCtrl.getLayoutParams();
            final int width = (int) ScreenThemes.getThemeDimension(
                        getContext(), R.attr.time_wheel_hh_mm_default_width);
            final int nameWidth = (int) ScreenThemes.getThemeDimension(
                        getContext(), R.attr.yyyy_mm_dd_default_width);
            // Picks the narrow width when isNoYear() is true, otherwise the wider date width.
            layoutParams.width = ((PadDateCtrl) timeCtrl).isNoYear() ? width : nameWidth;
            timeCtrl.setLayoutParams(layoutParams);
        }

        if (timeCtrl instanceof HHMMCheckCtrl) {
            ((HHMMCheckCtrl) timeCtrl).showColonLabel();
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus moves to OK on every window focus change, whether focus is gained or lost.
        findViewById(R.id.dialog_ok).requestFocus();
    }

}
