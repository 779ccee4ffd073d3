/*
 * TextView subclass that only exposes the inflation constructor and adds no behavior of its own.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandleClockButton extends TextView
{
  public HandleClockButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
