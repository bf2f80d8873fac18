package com.melneza.toolbox.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** The 16 bytes of the MD5 digest. */
	public static byte[] getRawDigest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The MD5 digest as 32 lowercase hex digits. */
	public static String getMessageDigest(byte[] data) {
		StringBuilder sb = new StringBuilder(32);
		for (byte b : getRawDigest(data)) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(
					Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
