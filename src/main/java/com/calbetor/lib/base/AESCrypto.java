/*
 * Encrypts and decrypts text with AES: encode turns UTF-8 text into Base64 cipher text without
 * line breaks, and decode reverses it. Both build a fresh Cipher for each call through cipher(),
 * which keys it with the UTF-8 bytes of NetWorkHelper.nativeKey(). A round trip therefore works
 * only while both sides see the same key.
 */
package com.calbetor.lib.base;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key of the native library, the cipher text as Base64 text. The config files and
 * the server requests (NetWorkHelper.log / log1) share this scheme.
 */
public class AESCrypto {
	/**
	 * ECB with PKCS5 padding takes no IV, so encode and decode share nothing but the key.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encode(String content) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Throws for a text that encode did not make.
	 */
	public static String decode(String content) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.NO_WRAP));
		return new String(data, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// AES accepts only 16, 24 or 32 key bytes, and init throws for any other length of these
		// UTF-8 bytes.
		byte[] key = NetWorkHelper.nativeKey().getBytes(StandardCharsets.UTF_8);
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
