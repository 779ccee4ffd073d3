/*
 * Stand-in for the sign-in SDK's token decoder: returns the data unchanged. It decodes nothing and
 * holds no key.
 */
package com.torvonix.android.common.share.provider.tencentweibo;

public class TokenDecoder {
	public byte[] decode(byte[] data, byte[] key) {
		return data;
	}
}
