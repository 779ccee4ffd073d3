/*
 * Dialog button that saves the clock as disabled: it clears the enabled flag, hands the clock to
 * trySaveClock, sets result code -1, shows a success toast and closes the activity.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

final class SaveClockDisabledListener implements DialogInterface.OnClickListener {
  final Clock clock;
  final BaseTemplateActivity activity;

  SaveClockDisabledListener(BaseTemplateActivity activity, Clock clock)
  {
    this.activity = activity;
    this.clock = clock;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The flag is cleared before trySaveClock, so the saved clock carries the disabled state.
    this.clock.setEnabled(false);
    this.activity.trySaveClock(this.clock);
    // -1 equals Activity.RESULT_OK, so the caller sees a successful result.
    this.activity.setResult(-1);
    Toast.makeText(this.activity, R.string.str_save_clock_success, Toast.LENGTH_LONG).show();
    this.activity.finish();
  }
}
