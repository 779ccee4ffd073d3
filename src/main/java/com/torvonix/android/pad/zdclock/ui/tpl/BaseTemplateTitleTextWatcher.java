/*
 * Text watcher that copies the whole edited text into the clock's note after each change; the
 * before-change and on-change callbacks are left empty.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.text.Editable;
import android.text.TextWatcher;

final class BaseTemplateTitleTextWatcher implements TextWatcher{
  final BaseTemplateActivity activity;

  BaseTemplateTitleTextWatcher(BaseTemplateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // Every edit replaces the note with the full current text, so a cleared field stores an empty
    // string.
    this.activity.getClock().setNote(s.toString());
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
