package com.torvonix.android.pad.zdclock.ui.common;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * This span only marks the email text as a link; the tap itself does nothing here.
 */
final class AboutEmailSpan extends ClickableSpan {
  final AboutActivity activity;

  AboutEmailSpan(AboutActivity activity){
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // clicks on the email text are handled by AboutActivity
  }
}
