/*
 * Wraps an input stream so that reading it yields data decrypted with an RSA public key supplied
 * as a hex string. loadPublicKey decodes the hex into bytes and parses them as an X.509-encoded
 * key. decryptStream initialises a Cipher in decrypt mode with that key. Decryption then happens
 * lazily as the returned CipherInputStream is read.
 */
package com.torvonix.security;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

public final class RsaStreamDecrypter {
    private static String TAG = "RSA";

    /**
     * Each cipher setup failure is logged and rethrown as one IOException, so callers handle a
     * single exception type.
     */
    public static InputStream decryptStream(InputStream input, String publicKey) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, loadPublicKey(publicKey));
            return new CipherInputStream(input, cipher);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "decrypt RSA error");
        } catch (NoSuchPaddingException e) {
            Log.w(TAG, "decrypt RSA error");
        } catch (InvalidKeyException e) {
            Log.w(TAG, "decrypt RSA error");
        }
        throw new IOException("decrypt RSA error");
    }

    /**
     * Returns null when the RSA key factory is unavailable or the decoded bytes are not a valid
     * X.509 key spec.
     */
    private static PublicKey loadPublicKey(String publicKeyHex) {
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            byte[] publicKeyBytes = HexEncoder.decode(publicKeyHex);
            return kf.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "get public key error");
        } catch (InvalidKeySpecException e) {
            Log.w(TAG, "get public key error");
        }
        return null;
    }
}
