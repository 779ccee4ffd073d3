/*
 * Sends a click on the cancel control back to the owning template activity by calling its
 * setupRingSetting method, which does all of the work.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

final class BaseTemplateCancelClickListener implements View.OnClickListener {

    final BaseTemplateActivity activity;

    BaseTemplateCancelClickListener(BaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setupRingSetting();
    }
}
