/*
 * Builds a date wheel dialog whose PadDateCtrl is tinted with the app's main blue colour, then has
 * its views, background and wheel colours set up in that order.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.Resources;

import com.torvonix.android.pad.zdclock.R;

public final class BlueTimeWheelDialog extends TimeWheelDialogCtrl {

    public BlueTimeWheelDialog(final Context context, final int year, final int month, final int day, final boolean isLunar) {
        // The control is created inside the this(...) call because Java requires that call to come
        // first, and the constructor reads it back through getCtrl() for the calls below.
        this(new kankan.wheel.widget.time.PadDateCtrl(context, year, month, day, false, isLunar));
        final Resources resources = context.getResources();
        final int thisBlue = resources.getColor(R.color.app_main_color_blue);
        ((kankan.wheel.widget.time.PadDateCtrl) getCtrl()).setTintColor(thisBlue);
        ((kankan.wheel.widget.time.PadDateCtrl) getCtrl()).initViews();
        ((kankan.wheel.widget.time.PadDateCtrl) getCtrl()).applyBackground();
        ((kankan.wheel.widget.time.PadDateCtrl) getCtrl()).setWheelColors();
    }

    private BlueTimeWheelDialog(final kankan.wheel.widget.time.PadDateCtrl ctrl) {
        super(ctrl);
    }

}
