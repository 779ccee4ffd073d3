/*
 * Writes the sex picked in the radio group straight into the personal-info screen's userInfo, so
 * the choice is kept in the object being edited.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The sex radio buttons: man is 1, woman 2.
 */
final class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final UserPersonalInfoActivity activity;
	private final RadioButton man;
	private final RadioButton woman;

	SexCheckedListener(UserPersonalInfoActivity activity, RadioButton man, RadioButton woman) {
		this.activity = activity;
		this.man = man;
		this.woman = woman;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == man.getId()) {
			activity.userInfo.setSex(1);
		} else if (checkedId == woman.getId()) {
			// A checked id that matches neither button leaves the stored value unchanged, for
			// example -1 when the group is cleared.
			activity.userInfo.setSex(2);
		}
	}
}
