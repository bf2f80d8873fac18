/*
 * Encrypts and decrypts with AES, building the key from the password with MD5.getRawDigest, and
 * adds Base64 wrappers for strings plus hex helpers. The String overloads of encrypt and decrypt
 * both use Base64 flag 11, so the two sides must stay matched for round trips to work.
 */
package com.melneza.toolbox.Utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtility {

	/** 获取密文(Base64) */
	public static String encrypt(String password, String text)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The ciphertext is Base64 encoded with the same flag 11 that decrypt(String, String) uses
		// to decode it.
		return Base64.encodeToString(
				encrypt(MD5.getRawDigest(password.getBytes()),
						text.getBytes()), 11);
	}

	/** 获取密文 */
	public static byte[] encrypt(String password, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return encrypt(MD5.getRawDigest(password.getBytes()), clear);
	}
   
	
	/**
	 * This returns the MD5 digest of the text's default-charset bytes, or null if the MD5
	 * algorithm is unavailable.
	 */
	public static byte[] getMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes());
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/** 获取明文 */
	public static String decrypt(String password, String text)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] result = decrypt(MD5.getRawDigest(password.getBytes()),
				Base64.decode(text, 11));
		// The decrypted bytes are decoded with the platform default charset, matching how encrypt
		// encoded the text.
		return new String(result);
	}

	/** Get a key from a password */
	private static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException {

		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	/** * 将原始字节数组转换为加密的字节数组 */
	private static byte[] encrypt(byte[] raw, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// The "AES" transformation has no mode or padding named, so provider defaults apply, and
		// decrypt must use the same string.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	/** * 转换回来 */
	private static byte[] decrypt(byte[] raw, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	private static final String HEX = "0123456789ABCDEF";

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	public static byte[] toByte(String hexString) {
		// The method reads two characters per byte, e.g. "4AFF" gives 0x4A and then "FF" = 255,
		// which byteValue() turns into -1; with an odd length the last character is ignored.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// The high nibble is written before the low one, e.g. byte -1: (b >> 4) & 0x0f = 15 and b
		// & 0x0f = 15, giving "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

}
