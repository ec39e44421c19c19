/*
 * Turns a hex key, nonce and ciphertext into bytes, runs them through AES-GCM with a 128-bit tag
 * and reads the plaintext as UTF-8. Any failure, such as a bad key length or a failed tag check,
 * is logged and rethrown wrapped in a single Exception.
 */
package com.facebook.appevents.b;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FacebookReferralDecryptionUtils {
	private static final String ALGORITHM = "AES/GCM/NoPadding";
	private static final int GCM_TAG_LENGTH = 16;

	/**
	 * The key must decode to 16 or 32 bytes, that is 32 or 64 hex characters. The ciphertext must
	 * end with the 16-byte tag, which doFinal checks before it returns plaintext.
	 */
	public static String decrypt(String encryptedData, String nonceStr, String secretKey) throws Exception {
		try {
			final byte[] keyBytes = hexStringToByteArray(secretKey);
			final byte[] iv = hexStringToByteArray(nonceStr);
			final byte[] encryptedBytes = hexStringToByteArray(encryptedData);

			if (keyBytes.length != 16 && keyBytes.length != 32) {
				throw new IllegalArgumentException(
					"Invalid key length. Must be 16 bytes (AES-128) or 32 bytes (AES-256)."
				);
			}

			final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

			final GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, iv);

			final Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec);

			final byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			Log.e("Decryption Error", ex.toString());
			throw new Exception("Decryption failed", ex);
		}
	}

	/**
	 * Takes two hex characters per byte, high digit first, so "1f" gives (1 << 4) + 15 = 31. The
	 * input needs an even length, because an odd one reads past the end.
	 */
	public static byte[] hexStringToByteArray(String hex) {
		final int len = hex.length();
		final byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte)((Character.digit(hex.charAt(i), 16) << 4) +
			                     Character.digit(hex.charAt(i + 1), 16));
		}
		return data;
	}
}
