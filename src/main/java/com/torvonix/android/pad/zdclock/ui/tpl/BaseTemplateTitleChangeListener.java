/*
 * Receives a picked title string and pushes it to three places in order: the title view's left
 * text, the activity's clock title, and then a view refresh.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import com.torvonix.android.pad.zdclock.ui.view.CustomTitleView;
import com.torvonix.android.pad.zdclock.ui.view.StringPickedListener;

final class BaseTemplateTitleChangeListener implements StringPickedListener{
  final BaseTemplateActivity activity;
  final CustomTitleView titleView;

  BaseTemplateTitleChangeListener(BaseTemplateActivity activity, CustomTitleView titleView)
  {
    this.activity = activity;
    this.titleView = titleView;
  }

  @Override
  public final void onStringPicked(String value) {
    this.titleView.setLeftText(value);
    this.activity.getClock().setTitle(value);
    // The refresh comes after both updates, so it runs with the new title already set on the view
    // and the clock.
    this.activity.refreshView();
  }
}
