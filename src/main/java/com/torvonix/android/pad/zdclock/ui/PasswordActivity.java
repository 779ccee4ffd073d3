/*
 * Subclass of LockPatternActivity with one factory per launch mode: input_type 2 to set a pattern,
 * or 1 to verify one against the given password string.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.common.activity.LockPatternActivity;

public class PasswordActivity extends LockPatternActivity
{
	public static Intent newSetPasswordIntent(Context context)
	{
		Intent intent = new Intent(context, LockPatternActivity.class);
		intent.putExtra("input_type", 2);
		// setClass replaces the component given to the constructor, so the intent opens this
		// subclass.
		intent.setClass(context, PasswordActivity.class);
		return intent;
	}

	public static Intent newVerifyPasswordIntent(Context context, String str)
	{
		Intent intent = new Intent(context, LockPatternActivity.class);
		intent.putExtra("input_type", 1);
		intent.putExtra("password", str);
		intent.setClass(context, PasswordActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
