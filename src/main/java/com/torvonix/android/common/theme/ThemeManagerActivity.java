/*
 * Forwards the "pkg" extra from a successful result of request code 1 to ThemeBroadcaster; other
 * results and a null data Intent are ignored.
 */
package com.torvonix.android.common.theme;

import android.app.Activity;
import android.content.Intent;

public class ThemeManagerActivity extends Activity {
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String pkg = data.getStringExtra("pkg");
			ThemeBroadcaster.sendThemeChange(this, pkg);
		}
	}
}
