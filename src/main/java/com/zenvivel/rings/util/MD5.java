package com.zenvivel.rings.util;

import java.nio.charset.StandardCharsets;

public class MD5 {
	/** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
	public static String md5(String text) {
		return com.melneza.toolbox.Utils.MD5.getMessageDigest(text.getBytes(StandardCharsets.UTF_8));
	}
}
