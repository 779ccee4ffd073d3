/*
 * Listener that receives the string a picker has chosen.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public interface StringPickedListener {
      void onStringPicked(final String str);
}
