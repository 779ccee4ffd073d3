/*
 * Wraps streams in RSA ciphers keyed by strings decoded with HexEncoder. Encryption uses a PKCS#8
 * private key and decryption an X.509 public key, so data encrypted here is read back with the
 * matching public key. encryptFile and encryptString go through encryptRSA, decryptFile through
 * decryptRSA. signFile reads a key file, hashes a text file with SHA-256 and encrypts the digest
 * through encryptString. Setup failures are logged and give a null stream instead of an exception.
 */
package com.torvonix.jvm.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import com.torvonix.security.HexEncoder;

public class RSAUtils {
	private static String TAG = "RSA";

	public static void decryptFile(String srcFile, String destFile, String publicKey)
			throws IOException {
		FileInputStream src = null;
		FileOutputStream dest = null;
		try {
			src = new FileInputStream(srcFile);
			dest = new FileOutputStream(destFile);
			// Both files are opened before the key is checked, so the destination is created or
			// emptied even when decryption cannot start.
			InputStream in = decryptRSA(src, publicKey);
			if(in == null) {
				throw new IOException("decrypt RSA error");
			}

			byte[] buffer = new byte[128];
			for(int count = 0; (count = in.read(buffer)) != -1; ) {
				dest.write(buffer, 0, count);
			}
			dest.flush();
		} finally {
			if(src != null) {
				src.close();
			}
			if(dest != null) {
				dest.close();
			}

		}
	}

	public static void encryptFile(String srcFile, String destFile, String privateKey)
			throws IOException {
		FileInputStream src = null;
		OutputStream out = null;
		try {
			src = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			// out now refers to the cipher stream; closing it in finally runs the cipher's final
			// step and closes the file beneath it.
			out = encryptRSA(out, privateKey);

			byte[] buffer = new byte[128];
			for(int count = 0; (count = src.read(buffer)) != -1; ) {
				out.write(buffer, 0, count);
			}
			out.flush();
		} finally {
			if(src != null) {
				src.close();
			}
			if(out != null) {
				out.close();
			}

		}
		// The cipher stream drops a failed final block on close; a successful one always writes
		// one block, so an empty file means the source did not fit.
		if(new File(destFile).length() == 0) {
			throw new IOException("encrypt RSA error");
		}
	}

	public static String encryptString(String src, String privateKey)
			throws IOException {
		OutputStreamWriter writer = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(128);
			// Text is encoded with the platform default charset before encryption.
			writer = new OutputStreamWriter(encryptRSA(out, privateKey));
			writer.append(src);
			writer.flush();
			// Closing, not just flushing, pushes the cipher's final block into out, since RSA
			// emits output only in its final step; without it the size check sees nothing. The
			// second close in finally then has no effect.
			writer.close();
			if(out.size() == 0) {
				throw new IOException("encrypt RSA error");
			}

			// The result is the cipher bytes passed through HexEncoder.encode.
			return HexEncoder.encode(out.toByteArray());
		} finally {
			if(writer != null) {
				writer.close();
			}
		}
	}

	public static InputStream decryptRSA(InputStream srcStream, String publicKey) {
		try {
			// The bare "RSA" name leaves mode and padding to the provider's default, so both ends
			// must share the same defaults.
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, getPublicKey(publicKey));

			// Decryption happens as the caller reads from the returned stream.
			return new CipherInputStream(srcStream, cipher);
		} catch (NoSuchAlgorithmException e) {
			Log.w(TAG, "decrypt RSA error");
		} catch (NoSuchPaddingException e) {
			Log.w(TAG, "decrypt RSA error");
		} catch (InvalidKeyException e) {
			Log.w(TAG, "decrypt RSA error");
		}

		return null;
	}

	public static OutputStream encryptRSA(OutputStream srcStream, String privateKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, getPrivateKey(privateKey));

			return new CipherOutputStream(srcStream, cipher);
		} catch (NoSuchAlgorithmException e) {
			Log.w(TAG, "encrypt RSA error");
		} catch (NoSuchPaddingException e) {
			Log.w(TAG, "encrypt RSA error");
		} catch (InvalidKeyException e) {
			Log.w(TAG, "encrypt RSA error");
		}

		return null;
	}

	public static void generateKey() {
		try {
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
			// Uses 1024-bit keys; getEncoded yields the X.509 public and PKCS#8 private forms that
			// getPublicKey and getPrivateKey parse.
			keyPairGen.initialize(1024);
			KeyPair keyPair = keyPairGen.generateKeyPair();

			RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
			HexEncoder.encode(publicKey.getEncoded());
			HexEncoder.encode(privateKey.getEncoded());
		} catch (NoSuchAlgorithmException e) {
			Log.w(TAG, "generate key error");
		}
	}

	private static PublicKey getPublicKey(String key) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(
					HexEncoder.decode(key));
			return keyFactory.generatePublic(bobPubKeySpec);
		} catch (NoSuchAlgorithmException e) {
			Log.w(TAG, "get public key error");
		} catch (InvalidKeySpecException e) {
			Log.w(TAG, "get public key error");
		}

		return null;
	}

	private static PrivateKey getPrivateKey(String key) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					HexEncoder.decode(key));
			return keyFactory.generatePrivate(priPKCS8);
		} catch (NoSuchAlgorithmException e) {
			Log.w(TAG, "get private key error");
		} catch (InvalidKeySpecException e) {
			Log.w(TAG, "get private key error");
		}

		return null;
	}

	private static final String readKeyFromFile(String file) throws IOException {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)),
					1024);
			// Only the first line is the key; an empty file gives null.
			return br.readLine();
		} finally {
			if(br != null) {
				br.close();
			}
		}
	}

	/**
	 * Signs the content of the file up to the first line starting with "sign".
	 * @param srcFilePath
	 * @param keyFilePath
	 * @return
	 */
	public static String signFile(final String srcFilePath, String keyFilePath) throws IOException {
		String privateKey = readKeyFromFile(keyFilePath);
		FileInputStream in = new FileInputStream(srcFilePath);
		BufferedReader iniFileReader = new BufferedReader(new InputStreamReader(new FileInputStream(srcFilePath)), 256);
		String sha256;
		try {
			StringBuilder buff = new StringBuilder(256);
			// Reading stops at the first line starting with sign, or at end of file; each kept
			// line gets a newline.
			for(String line = null; (line = iniFileReader.readLine()) != null && !line.startsWith("sign"); ) {
				buff.append(line).append("\n");
			}
			// Removes the last newline, so lines a, b, sign... hash the text a\nb. If no line
			// precedes the stop, buff is empty and delete(-1, 0) throws
			// StringIndexOutOfBoundsException.
			buff.delete(buff.length() - 1, buff.length());

			// Bytes use the platform default charset, so the digest of non-ASCII text depends on
			// it.
			byte[] iniFile = buff.toString().getBytes();
			byte[] sha256Bytes = HexEncoder.sha256Hex(new ByteArrayInputStream(iniFile)).getBytes();
			sha256 = new String(sha256Bytes);
		} finally {
			in.close();
			iniFileReader.close();
		}

		// The string from sha256Hex, not raw digest bytes, is encrypted with the private key from
		// the key file's first line.
		return RSAUtils.encryptString(sha256, privateKey);
	}

	public static void main(String[] args) throws IOException {
		// Expects the source file path, then the key file path; prints the signature or exits with
		// status 1.
		if(args.length < 2) {
			System.out.println("args error; args[0]=srcFilePath, args[1]=keyFilePath");
			System.exit(1);
		}

		System.out.println(RSAUtils.signFile(args[0], args[1]));
	}
}
