/*
 * Hosts an authorization screen chosen by the Intent that launches it. onCreate reads a mode and a
 * delegate class name from the extras and builds the delegate by reflection. It shows a
 * full-screen WebView only when the mode equals INTENT_MODE_WEBVIEW, and that WebView is destroyed
 * in onDestroy.
 */
package com.torvonix.android.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 加载 Web 认证页面的 Activity
 */

public class AuthorizeActivity extends Activity {

	private WebView webView;

	public static final int INTENT_MODE_WEBVIEW = 1;

	private String providerName;

	private ActivityDelegate delegate;

	private int mode = 0;

	/**
	 * Returns true only when the "activityDelegate" extra names a loadable class that implements
	 * ActivityDelegate and can be built with its no-argument constructor. mode and providerName
	 * are set before any of those checks, so they keep their values even when this returns false.
	 */
	private boolean handleIntent(Intent intent) {

		if (intent == null) {
			return false;
		}

		mode = intent.getIntExtra("mode", 0);

		providerName = intent.getStringExtra("providerName");

		String delegateClassName = intent.getStringExtra("activityDelegate");
		if (delegateClassName == null) {
			return false;
		}

		Class<?> clazz = null;
		try {
			// The class is loaded without being initialized, so its static initializer does not
			// run before the type check below.
			clazz = Class.forName(delegateClassName, false,
					AuthorizeActivity.class.getClassLoader());
			if (!ActivityDelegate.class.isAssignableFrom(clazz)) {
				return false;
			}
			Object object = clazz.newInstance();
			if (object instanceof ActivityDelegate) {
				delegate = (ActivityDelegate) object;
			} else {
				return false;
			}
			return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (delegate != null) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		Intent intent = getIntent();

		handleIntent(intent);

		if (mode == INTENT_MODE_WEBVIEW) {
			webView = new WebView(this);
			setContentView(webView);
		}

		if (delegate != null) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

}
