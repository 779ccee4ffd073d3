package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.view.ViewGroup;

import com.torvonix.android.pad.zdclock.R;

/**
 * An editor with a wheel control at the top of its layout, built once the editor's fields are set.
 */
public abstract class BaseTopWheelActivity extends BaseTemplateActivity {
    private View wheelView;

    protected abstract View createWheelView();

    /**
     * Final, so subclasses only supply the view. tpl_wheel_container must exist in the layout, and
     * getWheelView returns null until this has run.
     */
    @Override
    final void setupWheel() {
        wheelView = createWheelView();
        ((ViewGroup) findViewById(R.id.tpl_wheel_container)).addView(wheelView);
    }

    /** The wheel built by createWheelView; the editors read their values from it. */
    final View getWheelView() {
        return wheelView;
    }
}
