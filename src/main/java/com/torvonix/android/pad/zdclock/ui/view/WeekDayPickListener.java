/*
 * Receives WeekDayPicker's result, which is either the chosen day values with their summary text
 * and loop type, or a cancel.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import java.util.List;

public interface WeekDayPickListener {
      void onConfirm(final List selectedDays, final String summary, final int loopType);

      void onCancel();
}
