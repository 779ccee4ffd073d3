/*
 * Caches the name label and radio button of one strike style row.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

final class StrikeStyleHolder {
	protected TextView nameView;
	protected RadioButton radioButton;
}
