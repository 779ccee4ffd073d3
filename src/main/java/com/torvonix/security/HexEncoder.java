package com.torvonix.security;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Hex text of bytes (lower case) and SHA-256 digests, on commons-codec; nothing is thrown.
 */
public final class HexEncoder {

	/**
	 * Two lower-case hex digits per byte: the bytes 0x0f, 0xa0 give "0fa0".
	 */
	public static String encode(byte[] data) {
		return Hex.encodeHexString(data);
	}

	/** The bytes of a hex text, or null when it is not one. */
	public static byte[] decode(String hex) {
		try {
			return Hex.decodeHex(hex);
		} catch (DecoderException e) {
			// An odd number of characters or a character outside 0-9, a-f, A-F ends here.
			return null;
		}
	}

	/** The SHA-256 of the stream as hex text, or null when it cannot be read. */
	public static String sha256Hex(InputStream in) {
		try {
			return DigestUtils.sha256Hex(in);
		} catch (IOException e) {
			return null;
		}
	}
}
