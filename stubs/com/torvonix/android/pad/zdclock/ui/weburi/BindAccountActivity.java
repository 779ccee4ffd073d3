/* Stand-in for the account SDK's bind screen (sina / renren sign-in): binds nothing, finishes at once, cancelled. */
package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.os.Bundle;

public class BindAccountActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getIntExtra("extra_key_bind_account_style", 0);
		setResult(RESULT_CANCELED);
		finish();
	}
}
