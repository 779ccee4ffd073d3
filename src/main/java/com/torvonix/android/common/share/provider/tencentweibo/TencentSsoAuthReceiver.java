/*
 * Handles an SSO authorization broadcast. onReceive ignores any intent whose action or
 * package-name extra does not match this app. On a successful result it decodes the token bytes
 * with TokenDecoder and passes them to parseToken. parseToken reads four fields in a fixed order
 * and saves each into the AuthStore from authCallback, also collecting them into a map.
 */
package com.torvonix.android.common.share.provider.tencentweibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.common.share.AuthCallback;
import com.torvonix.android.common.share.AuthStore;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 带 SSO 回调处理的 BroadcastReceiver
 */

public class TencentSsoAuthReceiver extends BroadcastReceiver {

	private SsoAuthListener listener;

	private AuthCallback authCallback;

	/**
	 * Fields are read in this order: UTF token, long expiry, UTF refresh token, UTF openid. A
	 * short or malformed buffer throws partway, and keys stored before that point stay in the
	 * AuthStore.
	 */
	private Map parseToken(byte[] tokenByte) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(tokenByte);
		DataInputStream dis = new DataInputStream(bais);

		AuthStore authStore = authCallback.getAuthStore();
		Map map = new HashMap();

		try {
			String token = dis.readUTF();

			authStore.putString("token", token);
			map.put("token", token);

			long expires_time = dis.readLong();
			// The stored expiry is the read value added to the current time in whole seconds; for
			// example, 7200 read at 1000000 s stores 1007200.
			authStore.putLong("expires_time", System.currentTimeMillis() / 1000
					+ expires_time);
			map.put("expires_time", expires_time + System.currentTimeMillis());

			String refresh_token = dis.readUTF();
			authStore.putString("refresh_token", refresh_token);
			map.put("refresh_token", refresh_token);

			String openid = dis.readUTF();
			authStore.putString("openid", openid);
			map.put("openid", openid);

		} finally {
			try {
				bais.close();
			} catch (IOException ie) {
			}
			try {
				dis.close();
			} catch (IOException ie) {
			}
		}

		return map;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!(intent.getAction().equals("com.tencent.sso.AUTH") && intent
				.getStringExtra("com.tencent.sso.PACKAGE_NAME").equals(
						context.getPackageName()))) {
			return;
		}

		if (intent.getBooleanExtra("com.tencent.sso.AUTH_RESULT", false)) {

			intent.getStringExtra("com.tencent.sso.WEIBO_NICK");
			byte[] tokenByte = intent.getByteArrayExtra("com.tencent.sso.ACCESS_TOKEN");

			TokenDecoder decoder = new TokenDecoder();
			byte[] result = decoder.decode(tokenByte, "YOUR_SSO_TOKEN_KEY".getBytes());
			try {
				parseToken(result);
				if (listener != null) {
				}
			} catch (Exception e) {
				if (listener != null) {
					getResultCode();
					e.getMessage();
				}
			}

		} else {
			if (listener != null) {
				intent.getIntExtra("com.tencent.sso.RESULT", 1);
				intent.getStringExtra("com.tencent.sso.WEIBO_NICK");
			}
		}

	}

}
